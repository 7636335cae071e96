/*
 * Fetches the server time as a Long from the path given by ApiConfig.getServerTimePath. The
 * request carries no device header or parameters. The reply is shifted by -15 and its ts field is
 * read, with -1 meaning no value. Cache is never used.
 */
package com.action.hero.spin.service;

import android.content.Context;

import httpkit.core.cache.CacheEntry;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeLoader extends ApiLoader<Long> {
    public ServerTimeLoader(Context context) {
        super(context, ApiConfig.getServerTimePath());
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        String baseUrl2 = ApiConfig.getBaseUrl();
        ApiRequest request = RequestFactory.createForHost(context, baseUrl2, ApiConfig.HostType.BASE_IF);
        request.setConverter(new StringConverter());
        request.setPath(apiName);
        return request.execute();
    }

    @Override
    protected Long parseResponse(ApiResponse response, String apiName, String... params) {
        // -1 is the result for a null response, a null body, a missing ts, or invalid JSON.
        long serverTime = -1L;
        if (response == null) {
            return serverTime;
        }
        Object obj = response.getBody();
        if (obj == null) {
            return serverTime;
        }
        // toString is used rather than a cast, so a body that is not a String is still read.
        String respStr = obj.toString();
        try {
            // Only JSONException is caught; other runtime exceptions from the shift or the parse
            // reach the caller.
            serverTime = new JSONObject(ShiftCipher.shift(respStr, -15)).optLong("ts", -1L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverTime;
    }

    @Override
    protected Long loadFromCache(CacheEntry cacheEntry, String apiName, String... params) {
        return null;
    }
}
