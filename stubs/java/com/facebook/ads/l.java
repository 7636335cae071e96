// Stand-in for Audience Network's RewardedVideoAd: loads from a bid payload of the bidding
// stand-in; show plays nothing and reports impression, completed, then closed, on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public class l implements a_2 {

    private static final String TAG = "FbRewardedVideoAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private n listener;
    private boolean loaded;
    private boolean destroyed;

    public l(Context context, String placementId) {
        this.placementId = placementId;
    }

    // setAdListener
    public void a(n listener) {
        this.listener = listener;
    }

    // loadAdFromBid
    public void a(String payload) {
        Log.i(TAG, "load " + placementId);
        boolean ok = payload != null && !payload.isEmpty();
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = ok;
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.b(this);
            } else {
                listener.a(this, new b_2("no bid payload"));
            }
        });
    }

    // isAdLoaded
    public boolean b() {
        return loaded && !destroyed;
    }

    // show
    public void d() {
        if (!b()) {
            Log.i(TAG, "show " + placementId + ": not loaded");
            return;
        }
        loaded = false;
        Log.i(TAG, "show " + placementId);
        report(x -> x.a(this));
        report(x -> x.onRewardedVideoCompleted());
        report(x -> x.b());
    }

    // destroy
    public void a() {
        destroyed = true;
        loaded = false;
    }

    private void report(Consumer<n> call) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                call.accept(listener);
            }
        });
    }
}
