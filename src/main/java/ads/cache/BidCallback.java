package ads.cache;

/**
 * Hands each bid result to the ad's handler instead of handling it inline.
 */
class BidCallback implements com.facebook.bidding.c_2.a_2 {

    final BiddingInterstitial ad;

    BidCallback(BiddingInterstitial ad) {
        this.ad = ad;
    }

    @Override
    public void a(com.facebook.bidding.d_2 response) {
        ad.handler.post(new ShowReadyTask(this, response));
    }
}
