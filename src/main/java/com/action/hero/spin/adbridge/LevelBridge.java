/*
 * Static level helpers for Unity: a rule driven by remote config that decides which levels are
 * replaced, a lookup of stored level data, a background fetch of one level, and a test-version
 * flag read from preferences.
 */
package com.action.hero.spin.adbridge;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.UnityPlayerActivity;
import com.action.hero.spin.model.BasicConfig;
import com.action.hero.spin.service.LevelInfoLoader;
import com.action.hero.spin.util.PrefsHelper;

import org.json.JSONObject;

public class LevelBridge {
    public static void reqLevelCf() {
    }

    public static boolean isReplaceLevel(int level) {
        try {
            // The config string is parsed again on every call. A null activity, a null string or
            // bad JSON all end in the catch below and give false.
            JSONObject obj = new JSONObject(UnityPlayerActivity.sPlayerActivity.mConfigString).optJSONObject("level_replace");
            if (obj == null) {
                return false;
            }
            int enable = obj.optInt("enable");
            int start = obj.optInt("start_level", 0);
            int interval = obj.optInt("interval", 0);
            int remainder = obj.optInt("remainder", 0);
            // Example: start_level 10, interval 5, remainder 2 give true for 12, 17 and 22, and
            // false for 7 because it is below the start. A zero or missing interval always gives
            // false.
            if (enable > 0 && interval > 0) {
                if (level >= start && (level % interval == remainder)) {
                    return true;
                }
            }
        } catch (Exception ignored) {

        }

        return false;
    }

    static Context getContext() {
        return MyApplication.instance.getApplicationContext();
    }

    public static String getLevelData(int levelId) {
        LevelInfoLoader loader = new LevelInfoLoader(getContext());
        BasicConfig levelInfo = loader.getLevel(String.valueOf(levelId));
        if (levelInfo != null) {
            return levelInfo.getData();
        }

        // An empty string means no stored data for this level.
        return "";
    }

    public static void requestLevelData(int levelId) {
        // Starts the fetch as a LevelDataTask; its result is not passed back here.
        new LevelDataTask(levelId).executeTask();
    }

    public static boolean isTestLevel() {
        String versionId = PrefsHelper.getString(getContext(), "lvl_version_id");
        // True when the stored id contains a "t" in any case, e.g. "v3T". A null or empty id gives
        // false.
        return !TextUtils.isEmpty(versionId) && versionId.toLowerCase().contains("t");
    }

    public static String getLevelInfo(int level, int min, int max) {
        return "";
    }
}
