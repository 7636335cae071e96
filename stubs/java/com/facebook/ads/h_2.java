// Stand-in for Audience Network's InterstitialAd: show reports impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class h_2 extends FullscreenAd<j> {

    public h_2(Context context, String placementId) {
        super("FbInterstitialAd", placementId);
    }

    @Override
    void reportLoaded(j listener) {
        listener.b(this);
    }

    @Override
    void reportError(j listener, AdError error) {
        listener.a(this, error);
    }

    @Override
    void reportShown(j listener) {
        listener.a(this);
        listener.e(this);
    }
}
