/*
 * Runnable that hands one placement id to AdManager.loadAd; UnityAdBridge posts it to the UI
 * thread.
 */
package com.action.hero.spin.adbridge;

final class LoadAdTask implements Runnable {
    final int placementId;

    LoadAdTask(int placementId) {
        this.placementId = placementId;
    }

    @Override
    public void run() {
        AdManager.loadAd(placementId);
    }
}
