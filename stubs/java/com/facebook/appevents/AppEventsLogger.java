// Stand-in for the Facebook SDK's AppEventsLogger: records each event under tag AppEventsLogger.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logEvent(String event, double value, Bundle parameters) {
        Log.i(TAG, event + " " + value + " " + parameters);
    }
}
