// Stand-in for Audience Network's InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    // Not reported by this stand-in.
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
