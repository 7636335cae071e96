// Stand-in for the bidding kit's ad format.
package com.facebook.bidding;

public enum b_2 {
    INTERSTITIAL,
    REWARDED_VIDEO
}
