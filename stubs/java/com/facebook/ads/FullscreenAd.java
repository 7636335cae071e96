// Shared part of the Audience Network stand-ins InterstitialAd and RewardedVideoAd: loads
// from a bid payload of the bidding stand-in; show draws nothing and reports to the listener on
// the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

abstract class FullscreenAd<L> implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String tag;
    private final String placementId;
    private L listener;
    private boolean loaded;
    private boolean destroyed;

    FullscreenAd(String tag, String placementId) {
        this.tag = tag;
        this.placementId = placementId;
    }

    abstract void reportLoaded(L listener);

    abstract void reportError(L listener, AdError error);

    /** What the listener hears, in order, when the ad is shown. */
    abstract void reportShown(L listener);

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAdFromBid(String payload) {
        Log.i(tag, "load " + placementId);
        boolean ok = payload != null && !payload.isEmpty();
        loaded = false;
        report(x -> {
            loaded = ok;
            if (ok) {
                reportLoaded(x);
            } else {
                reportError(x, new AdError("no bid payload"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /**
     * Returns nothing in this stub, while Audience Network's show returns a boolean telling
     * whether the ad was shown.
     */
    public void show() {
        if (!isAdLoaded()) {
            Log.i(tag, "show " + placementId + ": not loaded");
            return;
        }
        loaded = false;
        Log.i(tag, "show " + placementId);
        report(this::reportShown);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    private void report(Consumer<L> call) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                call.accept(listener);
            }
        });
    }
}
