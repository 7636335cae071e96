/*
 * Logs events to a Facebook AppEventsLogger, optionally with a numeric value and parameters given
 * as text. The value string is parsed to a double and the JSON string is flattened into a Bundle
 * of strings before logging; a null logger or event makes both public methods do nothing.
 */
package com.action.hero.spin.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppEventHelper {

    public static void logEvent(AppEventsLogger logger, String event) {
        if (logger != null && event != null) {
            logger.logEvent(event);
        }
    }

    /**
     * Returns 0 for null or unparsable input, so "2.5" gives 2.5 and "abc" gives 0.
     */
    private static double parseDouble(String stringValue) {
        double value = 0;
        try {
            value = Double.valueOf(stringValue);
        } catch (Exception ex) {
            // Don't need to print any stack
        }
        return value;
    }

    public static void logValueEvent(AppEventsLogger logger,
                                     String event,
                                     String value,
                                     String valueInJson) {
        if (logger != null && event != null) {
            logger.logEvent(event, parseDouble(value), toBundle(valueInJson));
        }
    }

    /**
     * Each top-level value is stored as its string form, so {"level":3,"ok":true} becomes
     * level="3" and ok="true", and nested objects become their JSON text; empty input or invalid
     * JSON gives null.
     */
    private static Bundle toBundle(String stringValue) {
        if (TextUtils.isEmpty(stringValue)) {
            return null;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(stringValue);
                Iterator<String> keys = jsonObj.keys();
                Bundle bundle = new Bundle();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObj.get(key);
                    bundle.putString(key, value.toString());
                }
                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return null;
    }

}
