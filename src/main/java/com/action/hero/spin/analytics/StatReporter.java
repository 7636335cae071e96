package com.action.hero.spin.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import a.g.i.d_2;

import com.action.hero.spin.util.Utility;

import common.sdk.net.ApiRequest;
import common.sdk.utils.codec.Base64Codec;
import common.sdk.utils.codec.TextCipher;

import kit.core.json.JsonException;
import kit.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatReporter {

    public static final String PRIMARY_REPORT_PATH = Base64Codec.decode("c3RhdC9hY3RpdmU=", "utf8");
    public static final String SECONDARY_REPORT_PATH = Base64Codec.decode("c3RhdC9sb2dpbg==", "utf8");
    public static final String REFERRER_PATH = Base64Codec.decode("c3RhdC9yZWZlcg==", "utf8");

    /**
     * Both reports pass no parameters and no callback, so their outcome is never observed.
     */
    public static void sendSecondaryReport(Context context) {
        sendRequest(context, SECONDARY_REPORT_PATH, null, null);
    }

    public static void sendPrimaryReport(Context context) {
        sendRequest(context, PRIMARY_REPORT_PATH, null, null);
    }

    static void addSignedParams(Context context, ApiRequest myRequest) {
        // Environment flags are shuffled, encoded and sent as the "agf" parameter
        d_2<String, Integer> gp = new d_2<>("gp", Utility.isGooglePlayExist(context)?1:0);
        d_2<String, Integer> fb = new d_2<>("fb", Utility.isFacebookExist(context)?1:0);
        d_2<String, String> v = new d_2<>("v", "0.1.2");
        // Seconds, not millis; for example, 12345678 ms becomes 12345.
        d_2<String, Long> t = new d_2<>("t", System.currentTimeMillis()/1000);
        List<d_2> list = new ArrayList<>();
        list.add(gp);
        list.add(fb);
        list.add(v);
        list.add(t);
        // The key order in the JSON string can change between calls, so the encoded value differs
        // even when the flags are the same.
        Collections.shuffle(list);
        JsonObject json = new JsonObject();
        for (d_2<String, Object> i : list) {
            try {
                json.put(i.a_5, i.b);
            } catch (JsonException jsonException) {
                jsonException.printStackTrace();
            }
        }
        String jsonString = TextCipher.encrypt(json.toString(), 7);
        // The bytes use the platform default charset before Base64 encoding.
        myRequest.addParam("agf", Base64Codec.encode(jsonString.getBytes()));
    }

    /**
     * An empty referrer falls back to the stored one, and with neither nothing is sent. The
     * callback then keeps or clears the stored value depending on the outcome.
     */
    public static void reportReferrer(Context context, String referrer){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (TextUtils.isEmpty(referrer)) {
            referrer = preferences.getString("INSTALL_REFERRER", null);
        }

        if (!TextUtils.isEmpty(referrer)) {
            Map<String, String> params = new HashMap<>();
            params.put("refer", referrer);
            sendRequest(context, REFERRER_PATH, params, new InstallReferrerCallback(preferences, referrer));
        }
    }

    private static void sendRequest(Context context, String path, Map<String, String> params, ReferrerCallback callback) {
        // Each request runs on its own thread, so callers return immediately.
        new ReferrerSender(context, path, params, callback).start();
    }

    public interface ReferrerCallback {
        void onSuccess();
        void onFailure();
    }
}
