/*
 * Triggers a virtual-key haptic pulse on the player activity's hidden view, bypassing both the
 * global and the per-view feedback settings; it does nothing if either is null and swallows any
 * exception.
 */
package com.action.hero.spin;

import android.view.HapticFeedbackConstants;

final class HapticFeedbackTask implements Runnable {
    @Override
    public void run() {
        try {
            if (UnityPlayerActivity.sPlayerActivity != null && UnityPlayerActivity.sPlayerActivity.hiddenView != null) {
                UnityPlayerActivity.sPlayerActivity.hiddenView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            }
        } catch (Exception ignored) {
        }
    }
}
