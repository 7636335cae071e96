/*
 * Static entry points for ad logging. onImpression fills an AdImpression with the application
 * context, and sendLog starts a new AdLogSender thread for it. sendImpressionLog instead writes to
 * logcat and forwards to EventLogger with an empty item id.
 */
package com.action.hero.spin.ads;

import android.content.Context;
import android.util.Log;

import com.action.hero.spin.MyApplication;

import common.sdk.ads.model.AdImpression;
import common.sdk.tracking.log.EventLogger;

public class AdLogUtils {

    public static void onImpression(String placement, int crawler, int count) {
        AdImpression impression = new AdImpression();
        impression.placement = placement;
        impression.crawler = crawler;
        impression.count = count;
        sendLog(MyApplication.instance, impression);
    }

    public static void sendLog(Context context,  AdImpression impression) {
        // Each call starts its own thread; there is no queue or batching between impressions.
        new AdLogSender(context, impression).start();
    }

    public static void sendImpressionLog(String placement, String source, int type) {
        String itemId = "";
        Log.d("imp", placement + "," + source + "," + type);
        EventLogger.log(MyApplication.instance, placement, "imp", source, type, itemId);
    }
}
