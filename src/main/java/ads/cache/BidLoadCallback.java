/*
 * Posts each BaseAd bid result to the ad's handler as a BidLoadedTask, so it is stored on that
 * thread.
 */
package ads.cache;

class BidLoadCallback implements com.facebook.bidding.FacebookBidder.BidResponseCallback {

    final BaseAd ad;

    BidLoadCallback(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void handleBidResponse(com.facebook.bidding.FacebookBid response) {
        ad.handler.post(new BidLoadedTask(this, response));
    }
}
