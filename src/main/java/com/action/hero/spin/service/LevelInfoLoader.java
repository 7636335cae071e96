/*
 * Loads per-level data, keeps it in CacheStore for a year, and tracks per-level version ids in
 * preferences. fetchLevel sends the stored version for the level. When the reply has a non-empty
 * data.vid, it saves the version and time, caches the data object, and notifies the Unity object
 * GameMaster(Clone). getLevel reads only the cached copy. buildRequest must run before
 * parseResponse, because it sets the levelId field that parseResponse uses for keys and events.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.model.BasicConfig;
import com.action.hero.spin.util.PrefsHelper;
import com.unity3d.player.UnityPlayer;

import httpkit.core.cache.CacheEntry;
import httpkit.core.cache.CacheStore;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import org.json.JSONObject;

public class LevelInfoLoader extends ApiLoader<BasicConfig> {

    public static final String apiPath = Base64Codec.decode(
            "bGV2L2xldmNvbnQ=",
            "utf8");

    public LevelInfoLoader(Context context) {
        super(context, apiPath);
    }

    @Override
    protected BasicConfig loadFromCache(CacheEntry cacheEntry, String fileName, String... params) {
        return cacheEntry.getAs(BasicConfig.class);
    }

    /**
     * The stored level only; null when none was fetched.
     */
    public BasicConfig getLevel(String levelId) {
        // Looks up the temp group with the raw level id string as the extra key, matching how
        // parseResponse stores entries with params.
        CacheEntry entry = CacheStore.get("temp", apiPath, levelId);
        return entry != null ? loadFromCache(entry, apiPath, levelId) : null;
    }

    /**
     * Asks the server every time, sending the stored version.
     */
    public BasicConfig fetchLevel(String levelId) {
        // Calls buildRequest and parseResponse directly rather than load, so no cache lookup comes
        // before the request.
        return parseResponse(buildRequest(ApiConfig.getBaseUrl(), apiPath, levelId), apiPath, levelId);
    }

    /**
     * Set by buildRequest from params[0] and read by parseResponse, so each parse uses the level
     * of the most recent request on this instance.
     */
    private int levelId = 1;

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {

        try {
            // A non-numeric or missing id falls back to level 1; for example, "abc" and an empty
            // params array both give 1.
            levelId = Integer.parseInt(params[0]);
        } catch (Exception e) {
            levelId = 1;
        }
        AnalyticsHelper.sendEvents("NLevelSegment", String.valueOf(levelId), "android_query_data");

        String baseUrl2 = ApiConfig.getBaseUrl();
        ApiRequest request = RequestFactory.createForUrl(context,
                baseUrl2);
        request.setConverter(new StringConverter());
        request.addHeader(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));

        // a stored version older than a year is requested again from scratch
        String version = PrefsHelper.getString(context, "lvl_version_id" + levelId);
        // A version saved 400 days ago gives a difference above 31,536,000,000 ms, so version 0 is
        // sent instead of the stored id.
        if (System.currentTimeMillis() - PrefsHelper.getLong(context, "lvl_version_time" + levelId) > 365L * 24L * 3600L * 1000L) {
            version = "0";
        }

        request.setPath(apiName);
        request.addParam("vid", version);
        request.addParam("lev", levelId);
        return request.execute();
    }

    @Override
    protected BasicConfig parseResponse(ApiResponse response, String fileName, String... params) {
        try {
            if (response == null || response.getBody() == null) {
                return null;
            }
            String str = (String) response.getBody();
            if (!TextUtils.isEmpty(str)) {
                String response2 = ShiftCipher.shift(str,
                        -15);
                // Only the data object of the reply is used. A reply without it, or with an empty
                // vid, returns null and changes no preference or cache entry.
                JSONObject json = new JSONObject(response2).optJSONObject("data");
                if (json != null) {
                    String version_id = json.optString("vid");
                    if (!TextUtils.isEmpty(version_id)) {
                        AnalyticsHelper.sendEvents("NLevelSegment", String.valueOf(levelId), "android_received_data");
                        PrefsHelper.setString(context, "lvl_version_id" + levelId, version_id);
                        // The version is written under the per-level key and also under a key with
                        // no level suffix, which holds the latest version of any level.
                        PrefsHelper.setString(context, "lvl_version_id", version_id);
                        PrefsHelper.setLong(context, "lvl_version_time" + levelId, System.currentTimeMillis());
                        BasicConfig configResponse = new BasicConfig();
                        json.toString();
                        configResponse.setData(json.toString());
                        // The entry is keyed by fileName and the original params, the same pair
                        // getLevel uses. Because params is the raw string, "01" and "1" are cached
                        // apart even though both set levelId to 1.
                        CacheStore.put("temp",
                                365L * 24L * 3600L * 1000L,
                                configResponse,
                                fileName, params);
                        // Sent only after the cache write, carrying the parsed level number as
                        // text.
                        UnityPlayer.UnitySendMessage("GameMaster(Clone)", "OnLevelInfoUpdate", String.valueOf(levelId));
                        return configResponse;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
