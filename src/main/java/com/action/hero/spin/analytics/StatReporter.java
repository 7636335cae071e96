/*
 * Static entry points for stat reports. reportLogin, reportActive and reportReferrer each start a
 * ReferrerSender thread with a path that is stored as Base64 text and decoded at class
 * initialization. ReferrerSender calls addSignedParams to attach the encoded "agf" parameter.
 * reportReferrer falls back to the referrer saved in default shared preferences and attaches an
 * InstallReferrerCallback, which keeps or clears that saved value.
 */
package com.action.hero.spin.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import com.action.hero.spin.util.Utility;

import httpkit.core.request.call.ApiRequest;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    public static final String PRIMARY_REPORT_PATH = Base64Codec.decode("c3RhdC9hY3RpdmU=", "utf8");
    public static final String SECONDARY_REPORT_PATH = Base64Codec.decode("c3RhdC9sb2dpbg==", "utf8");
    public static final String REFERRER_PATH = Base64Codec.decode("c3RhdC9yZWZlcg==", "utf8");

    public static void reportLogin(Context context) {
        sendRequest(context, SECONDARY_REPORT_PATH, null, null);
    }

    public static void reportActive(Context context) {
        sendRequest(context, PRIMARY_REPORT_PATH, null, null);
    }

    /**
     * Collects gp and fb as 1 or 0, the fixed v string and t in whole seconds (12,345,678 ms gives
     * 12345). It shuffles them, shifts the JSON text by 7 with ShiftCipher and Base64-encodes the
     * platform-default bytes.
     */
    static void addSignedParams(Context context, ApiRequest myRequest) {
        // Environment flags are shuffled, encoded and sent as the "agf" parameter
        Pair<String, Integer> gp = new Pair<>("gp", Utility.isGooglePlayExist(context)?1:0);
        Pair<String, Integer> fb = new Pair<>("fb", Utility.isFacebookExist(context)?1:0);
        Pair<String, String> v = new Pair<>("v", "0.1.2");
        Pair<String, Long> t = new Pair<>("t", System.currentTimeMillis()/1000);
        List<Pair> list = new ArrayList<>();
        list.add(gp);
        list.add(fb);
        list.add(v);
        list.add(t);
        // The shuffle only varies the order in which keys are put into the JSON object on each
        // call.
        Collections.shuffle(list);
        JSONObject json = new JSONObject();
        for (Pair<String, Object> i : list) {
            try {
                json.put(i.first, i.second);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        String jsonString = ShiftCipher.shift(json.toString(), 7);
        myRequest.addParam("agf", Base64Codec.encode(jsonString.getBytes()));
    }

    public static void reportReferrer(Context context, String referrer){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // An empty argument falls back to the saved referrer; if both are empty, nothing is sent.
        if (TextUtils.isEmpty(referrer)) {
            referrer = preferences.getString("INSTALL_REFERRER", null);
        }

        if (!TextUtils.isEmpty(referrer)) {
            Map<String, String> params = new HashMap<>();
            params.put("refer", referrer);
            // The callback captures the referrer actually sent, so a failure saves exactly that
            // value.
            sendRequest(context, REFERRER_PATH, params, new InstallReferrerCallback(preferences, referrer));
        }
    }

    private static void sendRequest(Context context, String path, Map<String, String> params, ReferrerCallback callback) {
        // Login and active reports pass null params and a null callback, so the sender copies no
        // parameters and reports no result.
        new ReferrerSender(context, path, params, callback).start();
    }

    public interface ReferrerCallback {
        void onSuccess();
        void onFailure();
    }
}
