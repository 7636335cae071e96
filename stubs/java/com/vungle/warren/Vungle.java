// Stand-in for the Vungle ads SDK: init marks it initialised and reports success on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Vungle {

    private static final String TAG = "Vungle";

    private static volatile boolean sInitialized = false;

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Always succeeds here and never sends onAutoCacheAdAvailable, unlike the SDK.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        sInitialized = true;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
