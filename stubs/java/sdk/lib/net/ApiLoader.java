// Replacement of the in-house SDK's ApiLoader: a cached entry if live, else request and parse.
package sdk.lib.net;

import android.content.Context;

import httpkit.core.cache.CacheEntry;
import httpkit.core.cache.CacheStore;
import httpkit.core.request.call.ApiResponse;

public abstract class ApiLoader<T> {

    private static final String CACHE_DIR = "temp";

    protected Context context;
    private final String apiName;

    public ApiLoader(Context context, String apiName) {
        this.context = context;
        this.apiName = apiName;
    }

    public T load(String... params) {
        CacheEntry entry = CacheStore.get(CACHE_DIR, apiName, params);
        if (entry != null) {
            return loadFromCache(entry, apiName, params);
        }
        return parseResponse(buildRequest(ApiConfig.getBaseUrl(), apiName, params), apiName, params);
    }

    protected abstract ApiResponse buildRequest(String baseUrl, String apiName, String... params);

    protected abstract T parseResponse(ApiResponse response, String apiName, String... params);

    protected abstract T loadFromCache(CacheEntry entry, String apiName, String... params);
}
