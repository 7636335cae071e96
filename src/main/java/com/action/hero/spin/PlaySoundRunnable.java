/*
 * Wraps the activity's playSound call in a Runnable, for whichever thread or handler runs it.
 */
package com.action.hero.spin;

class PlaySoundRunnable implements Runnable {

    final UnityPlayerActivity activity;

    PlaySoundRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playSound();
    }
}
