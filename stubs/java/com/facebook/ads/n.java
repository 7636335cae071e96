// Stand-in for Audience Network's RewardedVideoAdListener.
package com.facebook.ads;

public interface n {

    // error
    void a(Ad ad, AdError error);

    // loaded
    void b(Ad ad);

    // clicked
    void c(Ad ad);

    // impression
    void a(Ad ad);

    void onRewardedVideoCompleted();

    // closed
    void b();
}
