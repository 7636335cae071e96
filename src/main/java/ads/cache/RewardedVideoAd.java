/*
 * Rewarded-video form of BaseAd. onBid loads a native rewarded video from the stored bid's
 * payload, and onAdLoaded caches this ad under its placement and notifies the listener. isReady
 * shows it; completion reports onRewarded, and closing destroys the native video before onClosed.
 * Unlike the interstitial, the cache entry is removed at the impression, not at dismissal.
 */
package ads.cache;

import android.content.Context;

import com.facebook.ads.RewardedVideoAdListener;
import com.mediation.ads.config.AdConfig;
import com.mediation.ads.report.EventReporter;
import com.mediation.stats.revenue.RevenueReporter;

public class RewardedVideoAd extends BaseAd implements RewardedVideoAdListener {

    private com.facebook.ads.RewardedVideoAd rewardedVideo;

    public RewardedVideoAd(Context context, AdConfig adConfig, int placementId, String tag, String adId) {
        super(context, adConfig, placementId, tag, adId);
    }

    @Override
    public void onBid(com.facebook.bidding.FacebookBid response) {
        rewardedVideo = new com.facebook.ads.RewardedVideoAd(context, response.getPlacementId());
        rewardedVideo.setAdListener(this);
        rewardedVideo.loadAdFromBid(response.getPayload());
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        cache.put(placement, new CacheEntry(this));
        if (null != listener) {
            listener.onLoaded();
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        if (null != listener) {
            listener.onClick();
        }
        EventReporter.report(context, "fb", "clk", adId, placement, "");
    }

    @Override
    protected com.facebook.bidding.FacebookAdBidFormat getAdType() {
        return com.facebook.bidding.FacebookAdBidFormat.REWARDED_VIDEO;
    }

    @Override
    public boolean isReady() {
        // Every true result also calls show() on the rewarded video.
        if (rewardedVideo != null && rewardedVideo.isAdLoaded()) {
            rewardedVideo.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (listener != null) {
            listener.onRewarded();
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        if (null != listener) {
            listener.onError();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // Because the video is destroyed here, isReady returns false after close until a new bid
        // is loaded.
        if (null != rewardedVideo) {
            rewardedVideo.destroy();
            rewardedVideo = null;
        }
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        EventReporter.report(context, "fb", "imp", adId, placement, "");
        // The price must be read before removeFromCache below, since after removal
        // AdManager.getPrice returns 0.0 and no revenue report would be sent.
        if (AdManager.getPrice(placement) >= 20.0) {
            RevenueReporter.report(context, "fb", "imp", adId, placement);
        }
        // Removing at impression means canShow returns false for this placement while the video is
        // still playing.
        removeFromCache(placement);
    }
}
