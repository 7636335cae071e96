package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.util.PrefsHelper;

import httpkit.core.cache.CacheEntry;
import httpkit.core.json.JsonNode;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

public class TveConfigLoader extends ApiLoader<JsonNode> {

    public TveConfigLoader(Context context) {
        super(context, "cfg/tve");
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        ApiRequest request = RequestFactory.create(context,
                true,
                "");
        request.setConverter(new StringConverter());
        request.setPath(apiName);
        return request.execute();
    }

    @Override
    protected JsonNode parseResponse(ApiResponse response, String apiName, String... params) {
        try {
            if (response == null || response.getBody() == null) {
                return null;
            }
            String str = (String) response.getBody();
            if (!TextUtils.isEmpty(str)) {
                String response2 = ShiftCipher.shift(str,
                        -15);
                JsonNode json = new JsonNode(response2);
                long bisTime = json.optLong("expired");
                JsonNode config = json.optObject("config");
                PrefsHelper.setString(MyApplication.instance, "key_rv_cfg", config.toString());
                PrefsHelper.setLong(MyApplication.instance, "rv_last_time", System.currentTimeMillis());
                PrefsHelper.setLong(MyApplication.instance, "rv_expire_time", bisTime);
                return new JsonNode(response2);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected JsonNode loadFromCache(CacheEntry cacheEntry, String apiName, String... params) {
        return null;
    }
}
