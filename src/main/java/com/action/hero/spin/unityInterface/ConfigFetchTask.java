/*
 * Fetches the test-group configuration off the main thread and caches it: doInBackground queries
 * ConfigQueryLoader, and onPostExecute takes the returned JSON and stores its expiry, fetch time,
 * config object and group through PrefsHelper. It sets and clears
 * TestingConfig.mLoadingTestConfig, the flag TestingConfig.queryConfig checks before starting
 * another fetch. After a result of 1 it reports a changed group to Firebase and pushes the new
 * config into Unity.
 */
package com.action.hero.spin.unityInterface;

import android.os.Bundle;
import android.text.TextUtils;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;
import com.action.hero.spin.service.ConfigQueryLoader;
import com.action.hero.spin.util.PrefsHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import sdk.core.base.util.AsyncJob;
import sdk.lib.common.device.DeviceUtils;

final class ConfigFetchTask extends AsyncJob<Void, Void, JSONObject> {

    @Override
    protected JSONObject doInBackground(Void... args) {
        if (MyApplication.instance == null) {
            return null;
        }
        // Set here and cleared at the end of onPostExecute, so queryConfig does not start a second
        // fetch while this one runs.
        TestingConfig.mLoadingTestConfig = true;
        // When the advertising ID is still empty, waits two seconds once and then queries whether
        // or not the ID has appeared.
        if (TextUtils.isEmpty(DeviceUtils.getAdvertisingId(MyApplication.instance))) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ConfigQueryLoader loader = new ConfigQueryLoader(MyApplication.instance);
        return loader.query();
    }

    @Override
    protected void onPostExecute(JSONObject config) {
        if (MyApplication.instance == null) {
            return;
        }

        if (config != null) {
            try {
                // getInt, getLong and getString throw on a missing key, and a missing config
                // object leaves model null so model.toString() throws; the catch below swallows
                // either case and nothing is stored.
                final int result = config.getInt("result");
                final long expired = config.getLong("expired");
                final String group = config.getString("group");
                final JSONObject model = config.optJSONObject("config");
                // Only result 1 is stored; any other value leaves the cached config as it was.
                if (result == 1) {
                    // expired is kept in seconds, and queryConfig multiplies it by 1000, so 3600
                    // means a refetch once more than an hour has passed since the time saved next.
                    PrefsHelper.setLong(MyApplication.instance, TestingConfig.KEY_TEST_CONFIG_EXPIRE_TIME, expired);
                    PrefsHelper.setLong(MyApplication.instance, TestingConfig.KEY_LAST_TEST_CONFIG_UPDATE_TIME,
                            System.currentTimeMillis());
                    PrefsHelper.setString(MyApplication.instance, TestingConfig.KEY_TEST_CONFIG, model.toString());
                    final String lastTestGroup = PrefsHelper.getString(MyApplication.instance, TestingConfig.KEY_TEST_CONFIG_GROUP);
                    // On the first fetch the stored group is the empty string PrefsHelper returns
                    // for a missing key, so any non-empty group sends grp_update with old_gp
                    // empty.
                    if (!TextUtils.equals(lastTestGroup, group)) {
                        if (MyApplication.instance != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("old_gp", lastTestGroup);
                            bundle.putString("new_gp", group);
                            FirebaseAnalyticsHelper.getInstance(MyApplication.instance).sendEvent("grp_update", bundle);
                        }
                    }
                    PrefsHelper.setString(MyApplication.instance, TestingConfig.KEY_TEST_CONFIG_GROUP, group);

                    // Passes the new config JSON to the OnUserGroupUpdate method of the Unity
                    // object BridgeChecker(Clone).
                    UnityPlayer.UnitySendMessage("BridgeChecker(Clone)", "OnUserGroupUpdate", model.toString());

                }
            } catch (Exception e) {
            }
        }
        // Cleared after the catch, so a null result or a failed parse still lets the next
        // queryConfig call fetch again.
        TestingConfig.mLoadingTestConfig = false;
    }

}
