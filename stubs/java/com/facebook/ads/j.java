// Stand-in for Audience Network's InterstitialAdListener.
package com.facebook.ads;

public interface j {

    // error
    void a(a_2 ad, b_2 error);

    // loaded
    void b(a_2 ad);

    // clicked
    void c(a_2 ad);

    // impression
    void a(a_2 ad);

    // displayed: not reported by this stand-in
    void d(a_2 ad);

    // dismissed
    void e(a_2 ad);
}
