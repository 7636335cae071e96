// Stand-in for Audience Network's RewardedVideoAd: show reports impression, completed, then closed.
package com.facebook.ads;

import android.content.Context;

public class l extends FullscreenAd<n> {

    public l(Context context, String placementId) {
        super("FbRewardedVideoAd", placementId);
    }

    @Override
    void reportLoaded(n listener) {
        listener.b(this);
    }

    @Override
    void reportError(n listener, AdError error) {
        listener.a(this, error);
    }

    @Override
    void reportShown(n listener) {
        listener.a(this);
        listener.onRewardedVideoCompleted();
        listener.b();
    }
}
