/*
 * Runnable that writes one message to Logcat at error level under the tag unity_log.
 */
package com.action.hero.spin.adbridge;

import android.util.Log;

final class LogTask implements Runnable {
    final String message;

    LogTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Log.e("unity_log", message);
    }
}
