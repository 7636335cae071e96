/*
 * Interstitial form of BaseAd. When reportShown passes the stored bid, onBid loads a native
 * interstitial from its payload, and onAdLoaded caches this ad under its placement before telling
 * the listener. Showing happens through isReady, reached for example by AdManager.canShow; display
 * destroys the native ad and dismissal removes the cache entry. Each impression is reported, plus
 * a revenue report when the cached bid price is at least 20.0.
 */
package ads.cache;

import android.content.Context;

import com.facebook.ads.InterstitialAdListener;
import com.mediation.ads.config.AdConfig;
import com.mediation.ads.report.EventReporter;
import com.mediation.stats.revenue.RevenueReporter;

public class InterstitialAd extends BaseAd implements InterstitialAdListener {

    private com.facebook.ads.InterstitialAd interstitial;

    public InterstitialAd(Context context, AdConfig adConfig, int placementId, String tag, String adId) {
        super(context, adConfig, placementId, tag, adId);
    }

    @Override
    public void onBid(com.facebook.bidding.FacebookBid response) {
        interstitial = new com.facebook.ads.InterstitialAd(context, response.getPlacementId());
        interstitial.setAdListener(this);
        interstitial.loadAdFromBid(response.getPayload());
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // A new CacheEntry restarts the expiry clock and replaces any ad already cached for the
        // placement.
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
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        if (null != interstitial) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        // Clearing the entry lets the next loadAds pass find nothing cached and load a fresh ad.
        removeFromCache(placement);
    }

    @Override
    protected com.facebook.bidding.FacebookAdBidFormat getAdType() {
        return com.facebook.bidding.FacebookAdBidFormat.INTERSTITIAL;
    }

    @Override
    public boolean isReady() {
        // Every true result also calls show() on the interstitial.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
            return true;
        }
        return false;
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        if (null != listener) {
            listener.onError();
        }
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        EventReporter.report(context, "fb", "imp", adId, placement, "");
        // The price comes from bidResponse through the cache entry, which display leaves in place;
        // a bid of 25.0 sends the revenue report, 19.99 does not, and a missing or expired entry
        // gives 0.0.
        if (AdManager.getPrice(placement) >= 20.0) {
            RevenueReporter.report(context, "fb", "imp", adId, placement);
        }
    }
}
