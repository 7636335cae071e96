/*
 * Queries config/query for a JSON reply, sending an app id and the install time in seconds along
 * with the device header. query calls the inherited load with no parameters. Replies are never
 * taken from cache, since loadFromCache returns null.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.util.Utility;

import httpkit.core.cache.CacheEntry;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import org.json.JSONObject;

public class ConfigQueryLoader extends ApiLoader<JSONObject> {

    public ConfigQueryLoader(Context context) {
        super(context, "config/query");
    }

    public JSONObject query() {
        return load();
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        String baseUrl2 = ApiConfig.getBaseUrl();
        ApiRequest request = RequestFactory.createForHost(context,
                baseUrl2,
                ApiConfig.HostType.BASE_IF);
        request.setConverter(new StringConverter());
        request.addHeader(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));
        request.setPath(apiName);
        // The appid value is a fixed literal, sent as is.
        request.addParam("appid", "YOUR_APP_ID");
        request.addParam("inst", getInstallTimeSeconds());
        return request.execute();
    }

    private long getInstallTimeSeconds() {
        // Utility.getInstallTime is divided by 1000, so 1,700,000,123,456 ms is sent as
        // 1,700,000,123; integer division drops the remainder.
        return Utility.getInstallTime() / 1000;
    }

    @Override
    protected JSONObject parseResponse(ApiResponse response, String apiName, String... params) {
        try {
            if (response == null || response.getBody() == null) {
                return null;
            }
            String str = (String) response.getBody();
            if (!TextUtils.isEmpty(str)) {
                // The body is shifted by -15 before parsing. Empty bodies, bodies that fail to
                // parse, and any exception all produce null.
                String response2 = ShiftCipher.shift(str,
                        -15);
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
