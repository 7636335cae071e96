/*
 * FbInfoCallback that does nothing on success or on failure.
 */
package com.action.hero.spin;

class NoOpActivityCallback implements UnityPlayerActivity.FbInfoCallback {

    final UnityPlayerActivity activity;

    NoOpActivityCallback(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // no-op
    }

    @Override
    public void onFailure() {
        // no-op
    }
}
