package com.action.hero.spin.ads;

import android.content.Context;

import common.sdk.net.ApiRequest;
import common.sdk.net.BaseRequest;
import common.sdk.net.JsonResponseParser;
import common.sdk.net.ServerConfig;
import common.sdk.utils.codec.Base64Codec;

import com.action.hero.spin.service.DeviceInfoHelper;
import com.action.hero.spin.util.ConfigKeys;

import kit.core.error.HttpError;
import kit.core.http.client.HttpRequest;
import kit.core.http.client.HttpResponse;
import kit.core.json.JsonArray;
import kit.core.json.JsonException;
import kit.core.json.JsonObject;

/**
 * Posts one batch of ad impression logs. The response body is not used, so every outcome resolves
 * to null.
 */
public class AdLogRequest extends BaseRequest<Void> {
    public static final String LOG_PATH = ConfigKeys.sdkKey;

    private JsonObject payload;

    public AdLogRequest(Context context, JsonArray data) {
        super(context, "log/foobar");
        // payload is assigned before put, so if put fails the error is only printed and the
        // request carries an empty object.
        try {
            payload = new JsonObject();
            payload.put("data", data);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected HttpResponse performRequest(String method, String url, String... locks) {
        HttpRequest myRequest = ApiRequest.create(
                context, LOG_PATH, ServerConfig.Endpoint.BASE_IF);
        myRequest.setParser(new JsonResponseParser());
        myRequest.addHeader(
                Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"),
                DeviceInfoHelper.buildDeviceInfo(context));
        myRequest.setPath(url);
        myRequest.addQueryParam("appid", "219");
        myRequest.addParam("data", payload);
        return myRequest.execute();
    }

    @Override
    protected Void parseResponse(HttpResponse response, String method, String... locks) {
        try {
            if (response == null || response.getData() == null) {
                return null;
            }
            JsonObject root = (JsonObject) response.getData();
            if (root == null) {
                return null;
            }
            root.optObject("data");
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Void parseError(HttpError e, String method, String... locks) {
        return null;
    }
}
