/*
 * Callback given to DeviceUtils.sendOnlineLog; on completion it calls StatReporter.reportActive
 * with the Context it captured when created.
 */
package com.action.hero.spin.service;

import android.content.Context;

import com.action.hero.spin.analytics.StatReporter;

import sdk.lib.common.device.DeviceUtils;

final class SyncCompleteListener implements DeviceUtils.OnCompleteListener {
    final Context context;

    SyncCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete() {
        StatReporter.reportActive(this.context);
    }
}
