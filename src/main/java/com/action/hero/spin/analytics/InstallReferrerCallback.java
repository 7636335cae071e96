/*
 * Stores or clears the install referrer under "INSTALL_REFERRER" according to the upload result.
 * StatReporter.reportReferrer reads that key back when it is given no referrer, so a failed send
 * is tried again on a later call.
 */
package com.action.hero.spin.analytics;

import android.content.SharedPreferences;

final class InstallReferrerCallback implements StatReporter.ReferrerCallback {

    final SharedPreferences preferences;
    final String referrer;

    InstallReferrerCallback(SharedPreferences preferences, String referrer) {
        this.preferences = preferences;
        this.referrer = referrer;
    }

    @Override
    public void onSuccess() {
        // Clearing the key means a later call with an empty referrer sends nothing.
        preferences.edit().remove("INSTALL_REFERRER").apply();
    }

    @Override
    public void onFailure() {
        // Keep the referrer so it can be sent again later
        preferences.edit().putString("INSTALL_REFERRER", referrer).apply();
    }
}
