/*
 * Interceptor that applies the request transformer, passes the result down the chain, and applies
 * the response transformer to the reply. One instance therefore carries both halves of the cache
 * policy that CacheInterceptorBuilder sets up. With the no-op transformers, request and response
 * pass through unchanged. An IOException from proceed propagates, and the response transformer is
 * then skipped.
 */
package com.action.hero.spin.api.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class ChainInterceptor implements Interceptor {
    final CacheInterceptorBuilder.NoOpRequestTransformer requestTransformer;
    final CacheInterceptorBuilder.NoOpResponseTransformer responseTransformer;

    ChainInterceptor(CacheInterceptorBuilder.NoOpRequestTransformer requestTransformer, CacheInterceptorBuilder.NoOpResponseTransformer responseTransformer) {
        this.requestTransformer = requestTransformer;
        this.responseTransformer = responseTransformer;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request transformedRequest = requestTransformer.transformRequest(request);
        Response response = chain.proceed(transformedRequest);
        Response transformedResponse = responseTransformer.transformResponse(response);
        return transformedResponse;
    }
}
