// Stand-in for the bidding kit's bid response: a bid (with a payload that loads the ad) or no bid.
// Win and loss notices are logged under tag FbBidder.
package com.facebook.bidding;

import android.util.Log;

public class FacebookBid {

    private final String placementId;
    private final double price;
    private final String payload;

    FacebookBid(String placementId, double price, String payload) {
        this.placementId = placementId;
        this.price = price;
        this.payload = payload;
    }

    // payload, null with no bid
    public String a() {
        return payload;
    }

    // placement id
    public String b() {
        return placementId;
    }

    // price, 0 with no bid
    public double c() {
        return price;
    }

    // is a bid
    public boolean d() {
        return payload != null;
    }

    // loss notice
    public void e() {
        Log.i(FacebookBidder.TAG, "loss notice " + placementId + " " + price);
    }

    // win notice
    public void f() {
        Log.i(FacebookBidder.TAG, "win notice " + placementId + " " + price);
    }
}
