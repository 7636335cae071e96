/*
 * Handles callbacks for the fullscreen placements loaded by AdManager.showCachedAd. It differs
 * from AnalyticsAdListener in two ways: click analytics are sent only while an activity exists,
 * and only the fullscreen-loaded callback reports OnAdLoaded to Unity.
 */
package com.action.hero.spin.adbridge;

import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;

import org.json.JSONObject;

final class CheckedAnalyticsAdListener implements c.d.a.e.c.MediationAdListener {
    final int placementId;

    CheckedAnalyticsAdListener(int placementId) {
        this.placementId = placementId;
    }

    @Override
    public void a(int code, String status, String desc) {
    }

    @Override
    public void onAdClicked(c.d.a.e.d.LoadedAd ad) {
        UnityAdBridge.onAdClicked(placementId);
        if (AdManager.getActivity() != null) {
            FirebaseAnalyticsHelper.getInstance(AdManager.getActivity());
            FirebaseAnalyticsHelper.sendAdClickEvent(placementId);
        }
    }

    @Override
    public void onAdLoaded(c.d.a.e.d.LoadedAd ad) {
        // A plain load only clears the in-flight flag; Unity gets no loaded message from this
        // path.
        AdManager.loadingAdIds.remove(placementId);
    }

    @Override
    public void onFullscreenAdLoaded(c.d.a.e.a.LoadedFullscreenAd ad) {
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
        // Clearing the flag on failure lets a later loadAd retry this placement.
        AdManager.loadingAdIds.remove(placementId);
    }

    @Override
    public void onRewarded() {
        UnityAdBridge.onAdRewarded(placementId);
    }
}
