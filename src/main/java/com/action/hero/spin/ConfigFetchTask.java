/*
 * Sends the player's upgrade, level, ad, payment and last-level values to ConfigObjectLoader on a
 * background thread, then keeps the returned config JSON as a string on the activity.
 * onPostExecute runs after doInBackground, and it writes mConfigString only when the reply parses
 * and reports result 1.
 */
package com.action.hero.spin;

import android.text.TextUtils;

import com.action.hero.spin.model.ConfigResponse;
import com.action.hero.spin.service.ConfigObjectLoader;

import org.json.JSONException;
import org.json.JSONObject;
import sdk.core.base.util.AsyncJob;

class ConfigFetchTask extends AsyncJob<Void, Void, ConfigResponse> {

    final String acp;
    final String ack;
    final String dad;
    final String adFree;
    final String level;
    final String payment;
    final String upgradeId;
    final String adImpressions;
    final String paymentCount;
    final String lastPlayLevel;
    final UnityPlayerActivity activity;

    ConfigFetchTask(UnityPlayerActivity activity, String upgradeId, String level, String dad, String adFree,
                    String adImpressions, String acp, String ack, String payment, String paymentCount,
                    String lastPlayLevel) {
        this.activity = activity;
        this.upgradeId = upgradeId;
        this.level = level;
        this.dad = dad;
        this.adFree = adFree;
        this.adImpressions = adImpressions;
        this.acp = acp;
        this.ack = ack;
        this.payment = payment;
        this.paymentCount = paymentCount;
        this.lastPlayLevel = lastPlayLevel;
    }

    @Override
    protected ConfigResponse doInBackground(Void... voids) {
        // Arguments alternate key then value, so their order matters: 'upg' pairs with upgradeId,
        // 'lvl' with level, and so on for all ten pairs.
        return new ConfigObjectLoader(activity).load("upg", upgradeId, "lvl", level, "dad", dad,
                "adf", adFree, "adi", adImpressions, "acp", acp, "ack", ack, "pmt", payment,
                "pct", paymentCount, "lpl", lastPlayLevel);
    }

    @Override
    protected void onPostExecute(ConfigResponse response) {
        super.onPostExecute(response);
        try {
            // A null response or empty data leaves both mLoadingConfig and mConfigString as they
            // were.
            if (response != null && !TextUtils.isEmpty(response.getData())) {
                JSONObject json = new JSONObject(response.getData());
                // The loading flag is cleared as soon as the data parses as JSON, whatever the
                // result code.
                activity.mLoadingConfig = false;
                if (json.getInt("result") == 1) {
                    // get throws JSONException when 'expired' is absent, which skips the config
                    // assignment below and goes to the catch.
                    json.get("expired");
                    JSONObject config = json.getJSONObject("config");

                    activity.mConfigString = config.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
