package com.action.hero.spin.api.interceptor;

import f.E;
import f.L;
import f.P;

import java.io.IOException;

/**
 * Runs the request transformer before the request goes down the chain, and the response
 * transformer on what comes back. Either one may return its input unchanged.
 */
final class ChainInterceptor implements E {
    final CacheInterceptorBuilder.NoOpRequestTransformer requestTransformer;
    final CacheInterceptorBuilder.NoOpResponseTransformer responseTransformer;

    ChainInterceptor(CacheInterceptorBuilder.NoOpRequestTransformer requestTransformer, CacheInterceptorBuilder.NoOpResponseTransformer responseTransformer) {
        this.requestTransformer = requestTransformer;
        this.responseTransformer = responseTransformer;
    }

    @Override
    public P intercept(E.a_2 chain) throws IOException {
        L request = chain.b();
        L transformedRequest = requestTransformer.transformRequest(request);
        P response = chain.a(transformedRequest);
        P transformedResponse = responseTransformer.transformResponse(response);
        return transformedResponse;
    }
}
