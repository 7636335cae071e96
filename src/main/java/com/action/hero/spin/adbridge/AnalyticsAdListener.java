/*
 * Each instance handles the callbacks for one placement id, given when it is built, and forwards
 * them to Unity through UnityAdBridge.
 */
package com.action.hero.spin.adbridge;

import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

/**
 * Listener for non-fullscreen placements. It forwards events to Unity and removes the placement
 * from loadingAdIds so it can be loaded again.
 */
final class AnalyticsAdListener implements c.d.a.e.c.MediationAdListener {
    final int placementId;

    AnalyticsAdListener(int placementId) {
        this.placementId = placementId;
    }

    @Override
    public void a(int code, String status, String desc) {
    }

    @Override
    public void onAdClicked(c.d.a.e.d.LoadedAd ad) {
        UnityAdBridge.onAdClicked(placementId);
        // The helper is obtained with the current activity before the static send; unlike the
        // checked listener, this one does not test the activity for null first.
        FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
        FirebaseAnalyticsHelper.sendAdClickEvent(placementId);
    }

    @Override
    public void onAdLoaded(c.d.a.e.d.LoadedAd ad) {
        UnityAdBridge.onAdLoaded(placementId);
        AdManager.loadingAdIds.remove(placementId);
    }

    @Override
    public void onFullscreenAdLoaded(c.d.a.e.a.LoadedFullscreenAd ad) {
        // Both kinds of load report the same OnAdLoaded message to Unity and clear the in-flight
        // flag.
        UnityAdBridge.onAdLoaded(placementId);
        AdManager.loadingAdIds.remove(placementId);
    }

    @Override
    public void a(c.d.a.e.d.LoadedAd ad, int pid, JSONObject error) {
    }

    @Override
    public void onAdClosed() {
        UnityAdBridge.onAdClosed(placementId);
    }

    @Override
    public void c() {

    }

    @Override
    public void onAdFailed(int code) {
        UnityAdBridge.onAdFailure(placementId);
        // A failure also clears the flag, so Unity can call loadAd again for this id.
        AdManager.loadingAdIds.remove(placementId);
    }

    @Override
    public void onRewarded() {
        UnityAdBridge.onAdRewarded(placementId);
    }
}
