/*
 * Sends one purchase to the server's pay/verify endpoint and reads back a JSON verdict. verify
 * hands its three strings to ApiLoader.load, and the overrides build the request, decode the reply
 * and supply no cached value.
 */
package com.action.hero.spin.billing;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.service.DeviceInfoHelper;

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

/**
 * Asks the server to check one in-app purchase.
 */
public class PurchaseVerifyRequest extends ApiLoader<JSONObject> {

    public PurchaseVerifyRequest(Context context) {
        super(context, "pay/verify");
    }

    /**
     * The order matters: buildRequest reads params[0] as type, params[1] as orderId and params[2]
     * as token, so the sku goes out under the name orderId.
     */
    public JSONObject verify(String type, String sku, String token) {
        return load(type, sku, token);
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        // The baseUrl argument is not used; the host comes from ApiConfig with the BASE_IF host
        // type.
        ApiRequest request = RequestFactory.createForHost(context,
                ApiConfig.getBaseUrl(),
                ApiConfig.HostType.BASE_IF);
        request.setConverter(new StringConverter());
        // Attaches the device description as a header whose name is stored encoded.
        request.addHeader(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));
        request.setPath(apiName);
        request.addParam("type", params[0]);
        request.addParam("orderId", params[1]);
        request.addParam("token", params[2]);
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
                // The body is shifted by -15 before parsing; an empty body, a body that is not a
                // String or malformed JSON all end as null, the last two through the catch.
                return new JSONObject(ShiftCipher.shift(str, -15));
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected JSONObject loadFromCache(CacheEntry cacheEntry, String apiName, String... params) {
        // Always null, so no cached verdict is ever used.
        return null;
    }
}
