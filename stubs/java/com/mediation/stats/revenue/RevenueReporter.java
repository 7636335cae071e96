// Stand-in for the ad mediation SDK's revenue report: records under tag RevenueReporter.
package com.mediation.stats.revenue;

import android.content.Context;
import android.util.Log;

public class RevenueReporter {

    private static final String TAG = "RevenueReporter";

    public static void report(Context context, String network, String event, String adId, int placement) {
        Log.i(TAG, network + " " + event + " " + adId + " " + placement);
    }
}
