/*
 * Base activity that reports a login once per process, from whichever subclass instance is created
 * first as the root of its task.
 */
package com.action.hero.spin;

import android.app.Activity;
import android.os.Bundle;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.analytics.StatReporter;

public abstract class LoginLogActivity extends Activity {

    /**
     * Static, so it holds across activity instances and resets only when the process restarts.
     */
    private static boolean isSentLogin = false;

    private void sendLoginLog() {
        if (!isTaskRoot()) {
            return;
        }
        if (!isSentLogin) {
            // Set before reporting, so a reporter that throws is not retried.
            isSentLogin = true;
            StatReporter.reportLogin(this);
            AnalyticsHelper.getInstance(this).sendLoginAnalytics();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendLoginLog();
    }
}
