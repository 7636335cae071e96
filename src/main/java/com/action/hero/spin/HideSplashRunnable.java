/*
 * Runs the activity's splash-hiding step and swallows any Exception it throws, so the thread that
 * posted it carries on.
 */
package com.action.hero.spin;

class HideSplashRunnable implements Runnable {

    final UnityPlayerActivity activity;

    HideSplashRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.onHideSplash();
        } catch (Exception e) {
            // ignore
        }
    }
}
