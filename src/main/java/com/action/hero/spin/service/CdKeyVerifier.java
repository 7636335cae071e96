/*
 * Sends a code to the cdkey/verify endpoint and returns the reply as JSON. verify hands the code
 * to the inherited load. The overrides here supply the request, the parsing, and a cache result
 * that is always null.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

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

public class CdKeyVerifier extends ApiLoader<JSONObject> {

    public CdKeyVerifier(Context context) {
        super(context, "cdkey/verify");
    }

    public JSONObject verify(String code) {
        return load(code);
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        String baseUrl2 = ApiConfig.getBaseUrl();
        ApiRequest request = RequestFactory.createForHost(context,
                baseUrl2,
                ApiConfig.HostType.BASE_IF);
        request.setConverter(new StringConverter());
        // Every request carries the encoded device description from
        // DeviceInfoHelper.buildDeviceInfo, in a header whose name is Base64-decoded at call time.
        request.addHeader(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));
        request.setPath(apiName);
        // params[0] must be present; calling with no parameters throws
        // ArrayIndexOutOfBoundsException here, before any request is made.
        request.addParam("cdkey", params[0]);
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
                // The body is passed through ShiftCipher.shift with offset -15 before parsing. An
                // empty body returns null, and so does any exception, including malformed JSON,
                // because the catch falls through.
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
        // Returning null here means no stored reply is ever used for this endpoint.
        return null;
    }
}
