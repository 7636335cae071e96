/*
 * A Runnable that hands the activity's own mUnityPlayer to its initFbLoginBtn when run.
 */
package com.action.hero.spin;

/**
 * Starts the Facebook sign-in through the hidden login button and needs the player activity to exist.
 */
final class FacebookLoginTask implements Runnable {

    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.initFbLoginBtn(UnityPlayerActivity.sPlayerActivity.mUnityPlayer);
    }
}
