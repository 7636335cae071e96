/*
 * Fetches the cfg/tve configuration and saves its config object and expiry in preferences through
 * MyApplication.instance. The reply is shifted by -15. Its config object is stored as text under
 * key_rv_cfg, with the fetch time in rv_last_time and the expired value in rv_expire_time. The
 * whole reply is then returned as a new JSONObject. Cache is never used.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.util.PrefsHelper;

import httpkit.core.cache.CacheEntry;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import org.json.JSONObject;

public class TveConfigLoader extends ApiLoader<JSONObject> {

    public TveConfigLoader(Context context) {
        super(context, "cfg/tve");
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        // Built through RequestFactory.create with true and an empty string; no device header is
        // added.
        ApiRequest request = RequestFactory.create(context,
                true,
                "");
        request.setConverter(new StringConverter());
        request.setPath(apiName);
        return request.execute();
    }

    @Override
    protected JSONObject parseResponse(ApiResponse response, String apiName, String... params) {
        try {
            if (response == null || response.getBody() == null) {
                return null;
            }
            String str = (String) response.getBody();
            if (!TextUtils.isEmpty(str)) {
                String response2 = ShiftCipher.shift(str,
                        -15);
                JSONObject json = new JSONObject(response2);
                // optLong gives 0 when expired is missing or not a number.
                long expireTime = json.optLong("expired");
                JSONObject config = json.optJSONObject("config");
                // If the reply has no config object, config is null and toString throws. The catch
                // then returns null and none of the three preferences is written.
                PrefsHelper.setString(MyApplication.instance, "key_rv_cfg", config.toString());
                PrefsHelper.setLong(MyApplication.instance, "rv_last_time", System.currentTimeMillis());
                PrefsHelper.setLong(MyApplication.instance, "rv_expire_time", expireTime);
                // Parsed again from the same text, so the caller gets an object separate from
                // json.
                return new JSONObject(response2);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected JSONObject loadFromCache(CacheEntry cacheEntry, String apiName, String... params) {
        return null;
    }
}
