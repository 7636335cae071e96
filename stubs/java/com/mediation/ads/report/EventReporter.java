// Stand-in for the ad mediation SDK's ad event report: records under tag EventReporter.
package com.mediation.ads.report;

import android.content.Context;
import android.util.Log;

public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void report(Context context, String network, String event, String adId, int placement, String extra) {
        Log.i(TAG, network + " " + event + " " + adId + " " + placement + " " + extra);
    }
}
