// Stand-in for Audience Network's InterstitialAd: show reports impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super("FbInterstitialAd", placementId);
    }

    @Override
    void reportLoaded(InterstitialAdListener listener) {
        listener.onAdLoaded(this);
    }

    @Override
    void reportError(InterstitialAdListener listener, AdError error) {
        listener.onError(this, error);
    }

    @Override
    void reportShown(InterstitialAdListener listener) {
        // Skips onInterstitialDisplayed, which the SDK sends when the ad appears.
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
