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

public class c_2 {

    static final String TAG = "FbBidder";

    private static final Map<String, Double> prices = new ConcurrentHashMap<>();

    // BidResponseCallback
    public interface a_2 {
        void a(d_2 response);
    }

    private final String appId;
    private final String placementId;
    private final b_2 format;

    public c_2(Context context, String appId, String placementId, b_2 format) {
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

    // bidder token
    public void a(String bidderToken) {
        Log.i(TAG, "bidder token for " + placementId + ": " + bidderToken);
    }

    // request a bid
    public void a(a_2 callback) {
        Double price = prices.get(placementId);
        d_2 response = price != null
                ? new d_2(placementId, price, UUID.randomUUID().toString())
                : new d_2(placementId, 0, null);
        Log.i(TAG, "bid " + appId + " " + placementId + " " + format + ": "
                + (response.d() ? String.valueOf(price) : "no bid"));
        new Handler(Looper.getMainLooper()).post(() -> callback.a(response));
    }
}
