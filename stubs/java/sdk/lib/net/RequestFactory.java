// Replacement of the in-house SDK's request factory: makes ApiRequests for a host or URL.
package sdk.lib.net;

import android.content.Context;

import java.util.Map;

import httpkit.core.request.call.ApiRequest;

public final class RequestFactory {

    private RequestFactory() {
    }

    /** A request to the host, or to the configured base URL when the host is empty. */
    public static ApiRequest createForHost(Context context, String host, ApiConfig.HostType type) {
        return new ApiRequest(host == null || host.isEmpty() ? ApiConfig.getBaseUrl() : host);
    }

    public static ApiRequest createForUrl(Context context, String url) {
        return new ApiRequest(url);
    }

    /** A request to the base URL carrying the given form params. */
    public static ApiRequest createWithParams(Context context, Map<String, String> params) {
        ApiRequest request = new ApiRequest(ApiConfig.getBaseUrl());
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.addParam(e.getKey(), e.getValue());
        }
        return request;
    }

    /** A request to the base URL; the flag makes no difference here. */
    public static ApiRequest create(Context context, boolean flag, String path) {
        ApiRequest request = new ApiRequest(ApiConfig.getBaseUrl());
        if (path != null && !path.isEmpty()) {
            request.setPath(path);
        }
        return request;
    }
}
