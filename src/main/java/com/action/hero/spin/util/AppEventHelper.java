package com.action.hero.spin.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.r;

import java.util.Iterator;

import i.a.c.c_2;
import i.a.c.e_2;

public class AppEventHelper {

    public static void logEvent(r logger, String event) {
        if (logger != null && event != null) {
            logger.a(event);
        }
    }

    private static double parseDouble(String stringValue) {
        double value = 0;
        try {
            value = Double.valueOf(stringValue);
        } catch (Exception ex) {
            // Don't need to print any stack
        }
        return value;
    }

    public static void logValueEvent(r logger,
                                     String event,
                                     String value,
                                     String valueInJson) {
        if (logger != null && event != null) {
            logger.a(event, parseDouble(value), toBundle(valueInJson));
        }
    }

    private static Bundle toBundle(String stringValue) {
        if (TextUtils.isEmpty(stringValue)) {
            return null;
        } else {
            try {
                e_2 jsonObj = new e_2(stringValue);
                Iterator<String> keys = jsonObj.a();
                Bundle bundle = new Bundle();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObj.b(key);
                    bundle.putString(key, value.toString());
                }
                return bundle;
            } catch (c_2 e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Do nothing
            }
        }
        return null;
    }

}
