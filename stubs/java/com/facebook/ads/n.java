// Stand-in for Audience Network's RewardedVideoAdListener.
package com.facebook.ads;

public interface n {

    // error
    void a(a_2 ad, b_2 error);

    // loaded
    void b(a_2 ad);

    // clicked
    void c(a_2 ad);

    // impression
    void a(a_2 ad);

    void onRewardedVideoCompleted();

    // closed
    void b();
}
