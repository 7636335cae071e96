/*
 * Starts an 800 ms animation from the activity's firstPoint up to 140. Its updates drive the
 * splash progress display until the splash is hidden.
 */
package com.action.hero.spin;

import android.animation.ValueAnimator;

class SplashAnimationRunnable implements Runnable {

    final UnityPlayerActivity activity;

    SplashAnimationRunnable(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(activity.firstPoint, 140).setDuration(800L);
        animator.addUpdateListener(new SplashProgressListener(this));
        animator.start();
    }
}
