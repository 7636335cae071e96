/*
 * Standalone interstitial that loads through a bid, apart from the BaseAd family. load requests an
 * interstitial bid, BidCallback posts the result to this instance's handler, and ShowReadyTask
 * passes successful ones to handleBid. There a positive price builds the interstitial from the
 * payload and calls notifyWin at once, so loading follows the win instead of waiting for a show.
 * onAdLoaded and onInterstitialDismissed maintain the static ads map that getInstance reads. The
 * listener is called without null checks, so setListener must precede load.
 */
package ads.cache;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.InterstitialAdListener;
import com.mediation.ads.listener.interstitial.InterstitialListener;
import com.mediation.stats.Analytics;

import java.util.concurrent.ConcurrentHashMap;

public class BiddingInterstitial implements InterstitialAdListener {
    private com.facebook.ads.InterstitialAd interstitial;
    private String bidKey;
    private String adId;
    private int placementId;
    private Context context;
    private InterstitialListener listener;
    /**
     * Placement to instance; filled by onAdLoaded, cleared by onInterstitialDismissed; a newer
     * instance replaces the older one.
     */
    public static ConcurrentHashMap<Integer, BiddingInterstitial> ads = new ConcurrentHashMap<>();
    Handler handler = new Handler();
    private boolean withSignal;

    public BiddingInterstitial(Context context, int placementId, String adId, String bidKey) {
        this.context = context;
        this.placementId = placementId;
        this.adId = adId;
        this.bidKey = bidKey;
    }

    static void onBidResponse(BiddingInterstitial ad, com.facebook.bidding.FacebookBid response) {
        ad.handleBid(response);
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Registering before calling the listener means a listener that calls getInstance from
        // onLoaded already finds this instance.
        ads.put(placementId, this);
        listener.onLoaded(null);
    }

    public void load() {
        com.facebook.bidding.FacebookBidder biddingManager = new com.facebook.bidding.FacebookBidder(this.context, this.adId, this.bidKey, com.facebook.bidding.FacebookAdBidFormat.INTERSTITIAL);
        if (withSignal) {
            biddingManager.setBidderToken(com.facebook.ads.BidderTokenProvider.getBidderToken(this.context));
        }
        biddingManager.retrieveBid(new BidCallback(this));
    }

    /**
     * Unlike isReady, this calls show() when isAdLoaded() is true.
     */
    public boolean show() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
            return true;
        }
        return false;
    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        // Removing by key drops whatever instance is stored for the placement, even a newer one
        // that replaced this one.
        ads.remove(placementId);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return interstitial != null && interstitial.isAdLoaded();
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        // After display the native ad is destroyed and nulled, so show and isReady return false
        // until a later bid builds a new one.
        if (null != interstitial) {
            interstitial.destroy();
            interstitial = null;
        }
    }

    private void handleBid(com.facebook.bidding.FacebookBid response) {
        double price = response.getPrice();
        // Logging comes before the price check, so losing bids are logged too; a negative price
        // also goes to notifyLoss.
        Analytics.getInstance().logEvent("fbp", bidKey, String.valueOf(price));
        // Only a strictly positive price builds the interstitial and calls notifyWin(); 0.0 goes
        // to notifyLoss().
        if (price > 0.0d) {
            interstitial = new com.facebook.ads.InterstitialAd(context, response.getPlacementId());
            interstitial.setAdListener(this);
            interstitial.loadAdFromBid(response.getPayload());
            response.notifyWin();
        } else {
            response.notifyLoss();
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        listener.onClicked(null);
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        // Every error reaches the listener as code 1, whatever adError holds.
        listener.onError(1);
    }

    /**
     * Null unless this placement has had onAdLoaded and not since onInterstitialDismissed.
     */
    public static BiddingInterstitial getInstance(int placementId) {
        return ads.get(placementId);
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }
}
