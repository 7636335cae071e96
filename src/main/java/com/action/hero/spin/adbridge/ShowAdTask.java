/*
 * Runnable that hands one placement id to AdManager.showAd and ignores the boolean it returns.
 */
package com.action.hero.spin.adbridge;

final class ShowAdTask implements Runnable {
    final int placementId;

    ShowAdTask(int placementId) {
        this.placementId = placementId;
    }

    @Override
    public void run() {
        AdManager.showAd(placementId);
    }
}
