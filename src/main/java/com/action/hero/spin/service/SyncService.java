/*
 * Runs a sync round on a worker thread through IntentService, and exposes the same round as the
 * static syncAll for SyncServiceJbS. A round sends the online log if ten minutes have passed,
 * reports the referrer, sends reach analytics, then activates and fetches remote config.
 */
package com.action.hero.spin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.analytics.StatReporter;
import com.action.hero.spin.util.RemoteConfigManager;

import sdk.lib.common.device.DeviceUtils;

public class SyncService extends IntentService {
    public SyncService() {
        super("SyncService");
    }

    public static void reportOnlineLogIfDue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cash", Context.MODE_PRIVATE);
        long time = prefs.getLong("ONLINE_LOG_LAST_TIME", 0);
        // 10 × 60 × 1000 = 600,000 ms. The time is saved before sending, so a send that fails
        // still waits ten minutes before it is tried again.
        if (System.currentTimeMillis() - time > 10 * 60 * 1000) {
            prefs.edit().putLong("ONLINE_LOG_LAST_TIME", System.currentTimeMillis()).apply();
            DeviceUtils.sendOnlineLog(context, new SyncCompleteListener(context));
        }

        // Runs on every call, whether or not the online log was due.
        StatReporter.reportReferrer(context, null);
    }

    public static void syncAll(Context context) {
        reportOnlineLogIfDue(context);

        AnalyticsHelper.getInstance(context.getApplicationContext()).sendReachAnalytics();

        RemoteConfigManager.getInstance().activate();

        RemoteConfigManager.getInstance().fetch(true);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        syncAll(this);
    }
}
