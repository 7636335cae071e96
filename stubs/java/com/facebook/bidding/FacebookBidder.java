// Stand-in for the bidding kit's Facebook bidder: no auction can be reached here, so a request
// answers no bid unless a test set a price for the placement (setPrice). Answers go to the main looper.
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FacebookBidder {

    static final String TAG = "FbBidder";

    private static final Map<String, Double> prices = new ConcurrentHashMap<>();

    public interface BidResponseCallback {
        void handleBidResponse(FacebookBid response);
    }

    private final String appId;
    private final String placementId;
    private final FacebookAdBidFormat format;

    public FacebookBidder(Context context, String appId, String placementId, FacebookAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    /** Makes the bids for a placement carry this price (0 too); a negative one takes it away (no bid). */
    public static void setPrice(String placementId, double price) {
        if (price >= 0) {
            prices.put(placementId, price);
        } else {
            prices.remove(placementId);
        }
    }

    public void setBidderToken(String bidderToken) {
        Log.i(TAG, "bidder token for " + placementId + ": " + bidderToken);
    }

    public void retrieveBid(BidResponseCallback callback) {
        Double price = prices.get(placementId);
        FacebookBid response = price != null
                ? new FacebookBid(placementId, price, UUID.randomUUID().toString())
                : new FacebookBid(placementId, 0, null);
        Log.i(TAG, "bid " + appId + " " + placementId + " " + format + ": "
                + (response.isSuccess() ? String.valueOf(price) : "no bid"));
        new Handler(Looper.getMainLooper()).post(() -> callback.handleBidResponse(response));
    }
}
