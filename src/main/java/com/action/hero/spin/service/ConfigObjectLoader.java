/*
 * Fetches a configuration document, keeps the decoded reply text in a ConfigResponse, and stores
 * that object in CacheStore under the temp group for one year. Request parameters arrive as
 * alternating key and value strings and are sent as a map. loadFromCache rebuilds a ConfigResponse
 * from a stored entry.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.model.ConfigResponse;

import httpkit.core.cache.CacheEntry;
import httpkit.core.cache.CacheStore;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ConfigObjectLoader extends ApiLoader<ConfigResponse> {

    /**
     * The endpoint path is decoded from Base64 once, when the class is initialised. It is also the
     * name passed to the superclass.
     */
    public static final String apiPath = Base64Codec.decode(
            "Y29uZmlnL2dpcHM=",
            "utf8");

    public ConfigObjectLoader(Context context) {
        super(context, apiPath);
    }

    @Override
    protected ConfigResponse loadFromCache(CacheEntry cacheEntry, String fileName, String... params) {
        return cacheEntry.getAs(ConfigResponse.class);
    }

    @Override
    protected ApiResponse buildRequest(String baseUrl, String apiName, String... params) {
        // params hold alternating keys and values
        Map<String, String> paramList = new HashMap<String, String>();
        // The i + 1 bound drops a trailing key that has no value. With five params, pairs (0,1)
        // and (2,3) are added and params[4] is ignored. A repeated key keeps its last value.
        for (int i = 0; i + 1 < params.length; i += 2) {
            paramList.put(params[i], params[i + 1]);
        }
        ApiRequest request = RequestFactory.createWithParams(context,
                paramList);

        request.setConverter(new StringConverter());
        request.addHeader(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), DeviceInfoHelper.buildDeviceInfo(context));
        request.setPath(apiName);

        return request.execute();
    }

    @Override
    protected ConfigResponse parseResponse(ApiResponse response, String fileName, String... params) {
        try {
            if (response == null || response.getBody() == null) {
                return null;
            }
            String str = (String) response.getBody();
            if (!TextUtils.isEmpty(str)) {
                String response2 = ShiftCipher.shift(str, -15);
                // If the text is not valid JSON this throws, the catch returns null, and nothing
                // is cached.
                JSONObject json = new JSONObject(response2);

                ConfigResponse configResponse = new ConfigResponse();
                configResponse.setData(response2);

                // Works out 365 days in milliseconds: 365 × 24 × 3600 × 1000 = 31,536,000,000. The
                // long literals keep this from overflowing int.
                long expire = 365L * 24L * 3600L * 1000L;
                CacheStore.put("temp",
                        expire,
                        configResponse,
                        fileName,
                        "");
                return configResponse;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
