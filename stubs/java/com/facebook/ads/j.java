// Stand-in for Audience Network's InterstitialAdListener.
package com.facebook.ads;

public interface j {

    // error
    void a(Ad ad, AdError error);

    // loaded
    void b(Ad ad);

    // clicked
    void c(Ad ad);

    // impression
    void a(Ad ad);

    // displayed: not reported by this stand-in
    void d(Ad ad);

    // dismissed
    void e(Ad ad);
}
