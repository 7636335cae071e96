// Stand-in for the ad mediation SDK's interstitial listener.
package com.mediation.ads.listener.interstitial;

import com.mediation.model.AdInfo;

public interface InterstitialListener {

    void onLoaded(AdInfo adInfo);

    void onClicked(AdInfo adInfo);

    void onError(int code);
}
