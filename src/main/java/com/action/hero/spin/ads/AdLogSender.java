/*
 * Builds one ad-impression log record on a background thread and posts it through AdLogRequest.
 * run reads the install channel and copies the AdImpression fields into a JSON object with a fixed
 * logType of 1 and count of 1. It then sends a one-element array.
 */
package com.action.hero.spin.ads;

import android.content.Context;
import android.text.TextUtils;

import common.sdk.ads.model.AdImpression;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.lib.common.channel.ChannelHelper;

final class AdLogSender extends Thread {

    final AdImpression impression;
    final Context context;

    AdLogSender(Context context, AdImpression impression) {
        this.context = context;
        this.impression = impression;
    }

    @Override
    public void run() {
        String source = ChannelHelper.getChannel(context);
        JSONArray logs = new JSONArray();
        try {
            JSONObject o = new JSONObject();
            o.put("logType", 1);
            o.put("placement", impression.placement);
            o.put("source", source);
            o.put("adType", impression.adType);
            o.put("count", 1);
            o.put("callToAction", impression.callToAction);
            // cache_usage is written only when the impression has a non-empty value.
            if (!TextUtils.isEmpty(impression.cacheUsage)) {
                o.put("cache_usage", impression.cacheUsage);
            }
            // Slot id is "crawler-count", with the slot index appended when it is set
            String slotId = impression.crawler + "-" + impression.count;
            // Example: crawler 3, count 2 and slotIndex -1 give "3-2"; the same with slotIndex 0
            // give "3-2-0".
            o.put("slotId", impression.slotIndex < 0 ? slotId : (slotId + "-" + impression.slotIndex));
            logs.put(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even when building the record failed, in which case the array is
        // empty.
        new AdLogRequest(context, logs).load();
    }
}
