/*
 * Posts each interstitial bid result to the BiddingInterstitial's handler as a ShowReadyTask,
 * moving its handling onto that thread.
 */
package ads.cache;

class BidCallback implements com.facebook.bidding.FacebookBidder.BidResponseCallback {

    final BiddingInterstitial ad;

    BidCallback(BiddingInterstitial ad) {
        this.ad = ad;
    }

    @Override
    public void handleBidResponse(com.facebook.bidding.FacebookBid response) {
        ad.handler.post(new ShowReadyTask(this, response));
    }
}
