/*
 * Sends a batch of ad log records as one request through the ApiLoader framework and does nothing
 * with the reply. The constructor wraps the given JSON array under a "data" key. buildRequest
 * targets the LOG_PATH host, adds a device-info header and the fixed app id "219", attaches that
 * payload and executes it synchronously. parseResponse and loadFromCache both yield null, so a
 * load gives callers no result.
 */
package com.action.hero.spin.ads;

import android.content.Context;

import httpkit.core.cache.CacheEntry;
import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.ApiLoader;
import sdk.lib.net.RequestFactory;

import com.action.hero.spin.service.DeviceInfoHelper;
import com.action.hero.spin.util.ConfigKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLogRequest extends ApiLoader<Void> {
    public static final String LOG_PATH = ConfigKeys.sdkKey;

    /**
     * Stays null if building it in the constructor throws.
     */
    private JSONObject payload;

    public AdLogRequest(Context context, JSONArray data) {
        super(context, "log/foobar");
        try {
            payload = new JSONObject();
            payload.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ApiResponse buildRequest(String method, String url, String... locks) {
        // The host comes from LOG_PATH with host type BASE_IF, while the path comes from the url
        // the loader passes in.
        ApiRequest myRequest = RequestFactory.createForHost(
                context, LOG_PATH, ApiConfig.HostType.BASE_IF);
        myRequest.setConverter(new StringConverter());
        // The header name is stored as Base64 text and decoded on each request; its value is the
        // device description built from the context.
        myRequest.addHeader(
                Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"),
                DeviceInfoHelper.buildDeviceInfo(context));
        myRequest.setPath(url);
        myRequest.addQueryParam("appid", "219");
        myRequest.addParam("data", payload);
        return myRequest.execute();
    }

    @Override
    protected Void parseResponse(ApiResponse response, String method, String... locks) {
        try {
            // A missing response or body ends parsing with no result; any exception below is
            // swallowed the same way.
            if (response == null || response.getBody() == null) {
                return null;
            }
            JSONObject root = (JSONObject) response.getBody();
            if (root == null) {
                return null;
            }
            root.optJSONObject("data");
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Void loadFromCache(CacheEntry cacheEntry, String method, String... locks) {
        return null;
    }
}
