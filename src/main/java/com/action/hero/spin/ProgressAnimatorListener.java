/*
 * Copies each animated integer into the activity's progress bar and percentage label, so 42 shows
 * as '42%'.
 */
package com.action.hero.spin;

import android.animation.ValueAnimator;

class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final UnityPlayerActivity activity;

    ProgressAnimatorListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast unboxes an Integer, so the animator must be built with ofInt.
        activity.progressbar.setProgress((int) animator.getAnimatedValue());
        activity.progressText.setText(String.format("%d%%", (int) animator.getAnimatedValue()));
    }
}
