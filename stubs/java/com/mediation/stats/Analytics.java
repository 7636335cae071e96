// Stand-in for the ad mediation SDK's analytics: records each event under tag Analytics.
package com.mediation.stats;

import android.util.Log;

public class Analytics {

    private static final String TAG = "Analytics";
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(String event, String key, String value) {
        Log.i(TAG, event + " " + key + " " + value);
    }
}
