/*
 * Serves the cached test configuration and group from shared preferences and starts a
 * ConfigFetchTask when the cache is missing, stale or a refresh is forced. The stored value is
 * returned at once, so the first call returns an empty string while the fetch runs.
 */
package com.action.hero.spin.unityInterface;

import android.text.TextUtils;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.util.PrefsHelper;

public class TestingConfig {

    public static final String KEY_TEST_CONFIG = "tst_cfg";
    public static final String KEY_TEST_CONFIG_GROUP = "tst_cfg_grp";
    public static final String KEY_TEST_CONFIG_EXPIRE_TIME = "tst_cfg_exp_tim";
    public static final String KEY_LAST_TEST_CONFIG_UPDATE_TIME = "lst_tst_cfg_tim";
    /**
     * True while a ConfigFetchTask is running; that task sets and clears it.
     */
    static boolean mLoadingTestConfig = false;

    public static String getConfig() {
        return queryConfig(false);
    }

    public static String queryConfig(boolean forceFetch) {
        String config = PrefsHelper.getString(MyApplication.instance, KEY_TEST_CONFIG);
        final long lastGotTime = PrefsHelper.getLong(MyApplication.instance, KEY_LAST_TEST_CONFIG_UPDATE_TIME);
        final long expireTime = PrefsHelper.getLong(MyApplication.instance, KEY_TEST_CONFIG_EXPIRE_TIME);
        // Fetches when forced, when nothing is cached, or when elapsed milliseconds exceed the
        // expiry seconds times 1000; on first run lastGotTime is 0, so the elapsed time is huge.
        if ((forceFetch || TextUtils.isEmpty(config) || System.currentTimeMillis() - lastGotTime > expireTime * 1000)
                && !mLoadingTestConfig) {
            new ConfigFetchTask().executeTask();
        }
        return config;
    }

    public static String getTestGroup() {
        return PrefsHelper.getString(MyApplication.instance, KEY_TEST_CONFIG_GROUP);
    }
}
