// Stand-in for the ad mediation SDK's AdInfo: one ad request (ad id, network, ad type).
package com.mediation.model;

public class AdInfo {

    private final String adId;
    private final String network;
    private final int adType;

    public AdInfo(String adId, String network, int adType) {
        this.adId = adId;
        this.network = network;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getNetwork() {
        return network;
    }

    public int getAdType() {
        return adType;
    }
}
