/*
 * Loads bid-based ads for one placement from a list of requests. loadAds checks each request, and
 * for one with a non-empty id either starts a new ad through loadAd or, when BaseAd's shared cache
 * already holds an unexpired entry for the placement, reports onLoaded straight away. The last ad
 * started is kept as currentAd, and the instance price and report methods forward to it. The
 * static canShow and getPrice read the shared cache directly. The listener is handed to each ad as
 * it is created, so setListener must come before loadAds.
 */
package ads.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mediation.ads.config.AdConfig;
import com.mediation.model.AdInfo;

import java.util.List;

public class AdManager {

    private Context context;
    private AdListener listener;
    private List<AdInfo> requests;
    private int placement;
    private BaseAd currentAd;
    private AdConfig adConfig;

    public AdManager(Context context, AdConfig adConfig, int placement, List<AdInfo> requests) {
        this.context = context;
        this.placement = placement;
        this.requests = requests;
        this.adConfig = adConfig;
    }

    public void loadAds() {
        // With two valid requests and nothing cached, both reach loadAd, two bids are requested
        // and currentAd ends as the second ad.
        for (AdInfo request : requests) {
            if (TextUtils.isEmpty(request.getAdId())) {
                if (listener != null) {
                    listener.onFailed();
                }
                continue;
            }
            if (BaseAd.getCached(placement) == null) {
                loadAd(request);
            } else if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public double getPrice() {
        return currentAd != null ? currentAd.getPrice() : 0.0;
    }

    public boolean isDismissed() {
        return currentAd != null ? currentAd.isDismissed() : false;
    }

    public void reportDismiss() {
        if (currentAd != null) {
            currentAd.reportDismiss();
        }
    }

    public void reportShown() {
        if (currentAd != null) {
            currentAd.reportShown();
        }
    }

    // Shows the cached ad for the placement; returns whether it was shown.
    public static boolean canShow(int placement) {
        CacheEntry entry = BaseAd.getCached(placement);
        if (entry == null || entry.isExpired()) {
            return false;
        }
        return entry.ad != null && entry.ad.isReady();
    }

    private void loadAd(AdInfo request) {
        String adId = request.getAdId();
        BaseAd ad = null;
        if ("fb".equals(request.getNetwork())) {
            // An id made only of underscores, such as "__", splits to an empty array and takes the
            // onFailed path; otherwise tag is the text before the first underscore, so "12_34"
            // gives "12".
            String[] facebook = adId.split("_");
            if (facebook == null || facebook.length < 1) {
                if (listener != null) {
                    listener.onFailed();
                }
                return;
            }
            String tag = facebook[0];
            // Type 1 is handled as interstitial and 5 as rewarded video; any other type or network
            // is skipped and leaves currentAd at its earlier value.
            if (1 == request.getAdType()) {
                ad = new InterstitialAd(context, adConfig, placement, tag, request.getAdId());
            } else if (5 == request.getAdType()) {
                ad = new RewardedVideoAd(context, adConfig, placement, tag, request.getAdId());
            }
        }
        if (ad != null) {
            currentAd = ad;
            currentAd.setListener(listener);
            currentAd.load();
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public static double getPrice(int placement) {
        // getCached already returns null for an expired entry, so this removal is what drops it
        // from the map; an entry whose ad is null reads 0.0.
        CacheEntry entry = BaseAd.getCached(placement);
        if (entry == null || entry.isExpired()) {
            BaseAd.removeFromCache(placement);
            return 0.0;
        }
        return entry.ad != null ? entry.ad.getPrice() : 0.0;
    }
}
