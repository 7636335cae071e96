/*
 * Common base for ads that load through a bid. load asks the bidder for a bid in the subclass's
 * format, and BidLoadCallback hands the result to BidLoadedTask on this ad's handler, which keeps
 * a successful bid in bidResponse. The bid becomes a real ad only when reportShown calls the
 * subclass's onBid, after which its onAdLoaded puts a CacheEntry into the static cache under the
 * placement. reportShown and reportDismiss share the dismissed flag, so after each load only the
 * first of them notifies the bid and logs.
 */
package ads.cache;

import android.content.Context;
import android.os.Handler;

import com.mediation.ads.config.AdConfig;
import com.mediation.stats.Analytics;

import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAd {

    /**
     * Shared by all ads; one entry per placement, and the latest onAdLoaded() replaces the earlier
     * entry.
     */
    public static ConcurrentHashMap<Integer, CacheEntry> cache = new ConcurrentHashMap<>();
    protected Context context;
    protected int placement;
    protected String tag;
    protected AdListener listener;
    protected com.facebook.bidding.FacebookBid bidResponse;
    protected AdConfig config;
    protected String adId;
    /**
     * A no-argument Handler binds to the constructing thread's looper, so bid results are applied
     * on that thread.
     */
    protected Handler handler = new Handler();
    protected boolean dismissed;
    protected boolean loaded;

    public BaseAd(Context context, AdConfig adConfig, int placement, String tag, String adId) {
        this.context = context;
        this.placement = placement;
        this.tag = tag;
        this.adId = adId;
        this.config = adConfig;
    }

    protected abstract com.facebook.bidding.FacebookAdBidFormat getAdType();

    public static void removeFromCache(int placement) {
        if (cache.containsKey(placement)) {
            cache.remove(placement);
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        com.facebook.bidding.FacebookBidder biddingManager = new com.facebook.bidding.FacebookBidder(this.context, this.tag, this.adId, getAdType());
        if (loaded) {
            biddingManager.setBidderToken(com.facebook.ads.BidderTokenProvider.getBidderToken(this.context));
        }
        biddingManager.retrieveBid(new BidLoadCallback(this));
        // Reset so only the new bid can be reported, once, through reportShown or reportDismiss.
        bidResponse = null;
        dismissed = false;
    }

    public double getPrice() {
        return bidResponse != null ? bidResponse.getPrice() : 0.0;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void reportDismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (bidResponse != null) {
            bidResponse.notifyLoss();
        }
        // The event is logged even without a bid; with a bid priced 1.5 the value is "0_1.5", and
        // reportShown writes "1_1.5".
        Analytics.getInstance().logEvent("fbp_c", adId, "0_" + getPrice());
    }

    public void reportShown() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (bidResponse != null) {
            // Builds the ad from the bid before notifyWin() is called on it.
            onBid(bidResponse);
            bidResponse.notifyWin();
        }
        Analytics.getInstance().logEvent("fbp_c", adId, "1_" + getPrice());
    }

    public static CacheEntry getCached(int placement) {
        // An expired entry reads as null here but stays in the map until removeFromCache runs, as
        // AdManager.getPrice does for it.
        CacheEntry entry = cache.get(placement);
        if (entry == null || entry.isExpired()) {
            return null;
        }
        return entry;
    }

    public abstract void onBid(com.facebook.bidding.FacebookBid response);

    // Shows the ad if it has loaded; returns whether it was shown.
    public abstract boolean isReady();
}
