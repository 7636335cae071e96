/*
 * Vibrates the device once for the given number of milliseconds, doing nothing when no vibrator is
 * present.
 */
package com.action.hero.spin.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper {

    public static void vibrate(Context context, long milliseconds) {
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        final boolean hasVibrator = vibrator != null && vibrator.hasVibrator();

        if (hasVibrator) {
            // API 26 and later use a one-shot VibrationEffect at default amplitude; older versions
            // use the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }
}
