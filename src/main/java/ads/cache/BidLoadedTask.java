/*
 * Applies one bid result to its BaseAd on the ad's handler thread, recording a successful bid's
 * price and keeping the bid for later.
 */
package ads.cache;

import com.mediation.stats.Analytics;

class BidLoadedTask implements Runnable {

    final BidLoadCallback owner;
    final com.facebook.bidding.FacebookBid response;

    BidLoadedTask(BidLoadCallback owner, com.facebook.bidding.FacebookBid response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // A null response or one where isSuccess() is false reports failure instead.
        if (response != null && response.isSuccess()) {
            Analytics.getInstance().logEvent("fbp", owner.ad.adId, String.valueOf(this.response.getPrice()));
            PriceCache.setPrice(owner.ad.placement, this.response.getPrice());
            // Keeping the bid lets a later reportShown build the ad through onBid; onReady fires
            // only after it is stored.
            owner.ad.bidResponse = response;
            if (owner.ad.listener != null) {
                owner.ad.listener.onReady();
            }
        } else if (owner.ad.listener != null) {
            owner.ad.listener.onFailed();
        }
    }
}
