/*
 * Sends one form-encoded request on its own thread to ApiConfig's base URL plus the given path. It
 * copies every map entry as a parameter and adds StatReporter's "agf" parameter. If a callback is
 * set, it gets onSuccess for a 2xx status and onFailure for any other status or any exception,
 * including one thrown while building the request.
 */
package com.action.hero.spin.analytics;

import android.content.Context;

import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.ApiResponse;
import httpkit.core.request.call.StringConverter;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.RequestFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class ReferrerSender extends Thread {

    final Context context;
    final String url;
    /**
     * A raw map whose keys are cast to String below; a non-String key throws, and that is reported
     * as a failure.
     */
    final Map params;
    final StatReporter.ReferrerCallback callback;

    ReferrerSender(Context context, String url, Map params, StatReporter.ReferrerCallback callback) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            ApiRequest myRequest = RequestFactory.createForUrl(
                    context, ApiConfig.getBaseUrl());
            myRequest.setContentType("application/x-www-form-urlencoded");
            myRequest.setConverter(new StringConverter());
            myRequest.setPath(url);
            if (params != null && params.size() > 0) {
                Set keys = params.keySet();
                Iterator it = keys.iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    myRequest.addParam(key, params.get(key));
                }
            }
            // The encoded parameter is added after the caller's parameters.
            StatReporter.addSignedParams(context, myRequest);
            ApiResponse response = myRequest.execute();
            // Example: 204 counts as success; 304 or 500 count as failure. A null response throws
            // and is also reported as failure.
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
