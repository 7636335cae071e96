/*
 * Shows the splash animation's value as progress capped at 100, then hides the splash once the
 * value reaches 140.
 */
package com.action.hero.spin;

import android.animation.ValueAnimator;
import android.view.View;

class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {

    final SplashAnimationRunnable owner;

    SplashProgressListener(SplashAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int progress = (int) animator.getAnimatedValue();
        // Values past 100 hold the display at 100%, so the stretch from 100 to 140 keeps a full
        // bar on screen; for example, 120 shows '100%'.
        if (progress > 100) {
            progress = 100;
        }
        owner.activity.progressbar.setProgress(progress);
        owner.activity.progressText.setText(String.format("%d%%", progress));
        if ((int) animator.getAnimatedValue() >= 140) {
            // Nulling spView after hiding makes the stop and hide run once, even if another update
            // reaches 140.
            if (owner.activity.spView != null) {
                owner.activity.stopSound();
                owner.activity.spView.setVisibility(View.GONE);
                owner.activity.spView = null;
            }
        }
    }
}
