// Stand-in for Audience Network's RewardedVideoAd: show reports impression, completed, then closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super("FbRewardedVideoAd", placementId);
    }

    @Override
    void reportLoaded(RewardedVideoAdListener listener) {
        listener.onAdLoaded(this);
    }

    @Override
    void reportError(RewardedVideoAdListener listener, AdError error) {
        listener.onError(this, error);
    }

    @Override
    void reportShown(RewardedVideoAdListener listener) {
        listener.onLoggingImpression(this);
        // Always sent here; the SDK sends it only when the video is watched through.
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
