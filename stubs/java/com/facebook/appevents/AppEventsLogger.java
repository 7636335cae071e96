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

    // logEvent(event)
    public void a(String event) {
        Log.i(TAG, event);
    }

    // logEvent(event, valueToSum, parameters)
    public void a(String event, double value, Bundle parameters) {
        Log.i(TAG, event + " " + value + " " + parameters);
    }
}
