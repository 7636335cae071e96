/*
 * Thin static wrapper over FirebaseAnalytics. getInstance creates the singleton, and its
 * constructor sets the static mFirebaseAnalytics; every sender checks that field and does nothing
 * until it is set. Events go out with no parameters, a fixed purchase bundle, a caller-supplied
 * bundle, or a bundle that formatBundle builds from a JSON object string.
 */
package com.action.hero.spin.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAnalyticsHelper {
    private Context mContext;
    /**
     * Static even though the private constructor sets it, so all static senders share it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static FirebaseAnalyticsHelper sInstance;

    private FirebaseAnalyticsHelper(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Every top-level value becomes its string form; for example {"level":3,"win":true} gives
     * level "3" and win "true", and nested objects become their JSON text. Empty input, malformed
     * JSON or any other exception returns null.
     */
    private static Bundle formatBundle(String other) {
        if (!TextUtils.isEmpty(other)) {
            try {
                JSONObject eventBundle = new JSONObject(other);
                Iterator<String> keys = eventBundle.keys();
                Bundle bundle = new Bundle();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, eventBundle.get(key).toString());
                }
                return bundle;
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Not synchronized. mContext keeps the application context rather than the caller's.
     */
    public static FirebaseAnalyticsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance =  new FirebaseAnalyticsHelper(context);
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * Item codes 6, 5 and 3 map to event names; any other code logs nothing.
     */
    public static void sendAdClickEvent(int item){
        if (mFirebaseAnalytics != null){
            String tag = "";
            if (item == 6){
                tag = "shop_live_ad_click";
            }else if (item == 5){
                tag = "shop_coin_ad_click";
            }else if (item == 3){
                tag = "revive_ad_click";
            }
            if (!TextUtils.isEmpty(tag)) {
                mFirebaseAnalytics.logEvent(tag, null);
            }
        }
    }

    public static void sendEvent(String tag, String params){
        if (mFirebaseAnalytics != null && !TextUtils.isEmpty(tag)) {
            Bundle params_bundle = formatBundle(params);
            // The bundle is null when params are empty or cannot be parsed, so the event is logged
            // without parameters.
            mFirebaseAnalytics.logEvent(tag, params_bundle);
        }
    }

    public static void sendPurchaseSuccessEvent(String price){
        if (mFirebaseAnalytics != null){
            String tag = "purchase_verification";
            Bundle params = new Bundle();
            // The currency is always "USD"; the price is passed on as the given string.
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            params.putString(FirebaseAnalytics.Param.PRICE, price);
            mFirebaseAnalytics.logEvent(tag, params);
        }
    }

    public static void sendEvent(String name, Bundle params) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(name, params);
        }
    }

    public static void sendEvent(String name, Bundle params, String keys, String values) {
        if (mFirebaseAnalytics != null) {
            // The user property is set before the event is logged.
            mFirebaseAnalytics.setUserProperty(keys, values);
            mFirebaseAnalytics.logEvent(name, params);
        }
    }
}
