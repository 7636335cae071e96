// Stand-in for the bidding kit's ad format.
package com.facebook.bidding;

public enum FacebookAdBidFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
