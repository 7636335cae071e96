/*
 * Vungle InitCallback whose success, error and auto-cache callbacks all do nothing.
 */
package com.action.hero.spin;

import com.vungle.warren.InitCallback;

class VungleInitCallback implements InitCallback {

    final VungleInitRunnable manager;

    VungleInitCallback(VungleInitRunnable manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
    }
}
