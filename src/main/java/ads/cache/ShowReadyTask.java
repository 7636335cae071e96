package ads.cache;

/**
 * Runs on the ad's handler thread; responses where isSuccess() is false are dropped silently.
 */
class ShowReadyTask implements Runnable {

    final BidCallback callback;
    final com.facebook.bidding.FacebookBid response;

    ShowReadyTask(BidCallback callback, com.facebook.bidding.FacebookBid response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            BiddingInterstitial.onBidResponse(callback.ad, response);
        }
    }
}
