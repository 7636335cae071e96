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

    // null with no bid
    public String getPayload() {
        return payload;
    }

    public String getPlacementId() {
        return placementId;
    }

    // 0 with no bid
    public double getPrice() {
        return price;
    }

    // true when a bid came
    public boolean isSuccess() {
        return payload != null;
    }

    public void notifyLoss() {
        Log.i(FacebookBidder.TAG, "loss notice " + placementId + " " + price);
    }

    public void notifyWin() {
        Log.i(FacebookBidder.TAG, "win notice " + placementId + " " + price);
    }
}
