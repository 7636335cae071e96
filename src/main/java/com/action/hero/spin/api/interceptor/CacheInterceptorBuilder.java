/*
 * Adds caching behaviour to an OkHttpClient.Builder. Callers configure a fixed max-age and/or a
 * network checker, then call build. build wraps a request transformer and a response transformer
 * in one ChainInterceptor. The request transformer forces cached answers while offline, and the
 * response transformer rewrites Cache-Control to the max-age. build registers that interceptor as
 * a network interceptor, and also as an application interceptor when a checker is set, then
 * returns the same client builder.
 */
package com.action.hero.spin.api.interceptor;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public class CacheInterceptorBuilder {
    private OkHttpClient.Builder clientBuilder;
    private MaxAgeSource maxAgeSource;
    private NetworkChecker networkChecker;
    private TimeUnit timeUnit;
    private long maxAgeValue;

    private CacheInterceptorBuilder(OkHttpClient.Builder okHttpClientBuilder) {
        this.clientBuilder = okHttpClientBuilder;
    }

    public static CacheInterceptorBuilder of(OkHttpClient.Builder okHttpClientBuilder) {
        return new CacheInterceptorBuilder(okHttpClientBuilder);
    }

    public CacheInterceptorBuilder setMaxAge(long maxAge, TimeUnit unit) {
        // A fixed duration replaces any earlier max-age source, and build later turns timeUnit and
        // maxAgeValue into a DurationMaxAge.
        this.maxAgeSource = null;
        this.maxAgeValue = maxAge;
        this.timeUnit = unit;
        return this;
    }

    public CacheInterceptorBuilder setNetworkChecker(NetworkChecker networkChecker) {
        this.networkChecker = networkChecker;
        return this;
    }

    public OkHttpClient.Builder build() {
        // With nothing configured, the builder comes back untouched and no interceptor is added.
        if (networkChecker == null && timeUnit == null && maxAgeSource == null) {
            return clientBuilder;
        }
        if (timeUnit != null) {
            maxAgeSource = new DurationMaxAge(maxAgeValue, timeUnit);
        }

        NoOpResponseTransformer responseTransformer;
        NoOpRequestTransformer requestTransformer;

        if (maxAgeSource != null) {
            responseTransformer = new CacheControlResponseTransformer(maxAgeSource);
        } else {
            responseTransformer = new NoOpResponseTransformer();
        }

        if (networkChecker != null) {
            requestTransformer = new NetworkAwareRequestTransformer(networkChecker);
        } else {
            requestTransformer = new NoOpRequestTransformer();
        }

        Interceptor cacheInterceptor = combine(requestTransformer,
                responseTransformer);
        // Network interceptors sit between the OkHttp cache and the network, so the rewritten
        // Cache-Control is what the cache stores.
        clientBuilder.addNetworkInterceptor(cacheInterceptor);
        // Application interceptors run before the cache, so FORCE_CACHE has to be set here to
        // reach it. The same instance also rewrites the response at this level.
        if (networkChecker != null) clientBuilder.addInterceptor(cacheInterceptor);

        return clientBuilder;
    }

    private static Interceptor combine(
            NoOpRequestTransformer requestTransformer,
            NoOpResponseTransformer responseTransformer) {
        return new ChainInterceptor(requestTransformer, responseTransformer);
    }

    /**
     * The base transformers return their input unchanged; the subclasses below override them to
     * add behaviour.
     */
    static class NoOpRequestTransformer {
        public Request transformRequest(Request originalRequest) {
            return originalRequest;
        }
    }

    static class NoOpResponseTransformer {
        public Response transformResponse(Response originalResponse) {
            return originalResponse;
        }
    }

    private static class NetworkAwareRequestTransformer extends NoOpRequestTransformer {
        private NetworkChecker networkChecker;

        private NetworkAwareRequestTransformer(NetworkChecker networkChecker) {
            this.networkChecker = networkChecker;
        }

        @Override
        public Request transformRequest(Request originalRequest) {
            Request.Builder builder = originalRequest.newBuilder();
            if (!networkChecker.isNetworkAvailable()) {
                // With FORCE_CACHE, OkHttp answers only from its cache and returns a 504 when
                // nothing is cached.
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }
            return builder.build();
        }
    }

    private static class CacheControlResponseTransformer extends NoOpResponseTransformer {
        private MaxAgeSource maxAgeSource;

        private CacheControlResponseTransformer(MaxAgeSource maxAgeSource) {
            this.maxAgeSource = maxAgeSource;
        }

        @Override
        public Response transformResponse(Response originalResponse) {
            Response.Builder builder = originalResponse.newBuilder();
            builder.removeHeader("Pragma");
            builder.removeHeader("Cache-Control");
            // Example: setMaxAge(5, TimeUnit.MINUTES) produces "max-age=300".
            builder.header("Cache-Control", "max-age=" + maxAgeSource.getMaxAge());
            return builder.build();
        }
    }

    public interface MaxAgeSource {
        long getMaxAge();
    }

    private static class DurationMaxAge implements MaxAgeSource {
        private TimeUnit timeUnit;
        private long duration;

        private DurationMaxAge(long duration, TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            this.duration = duration;
        }

        @Override
        public long getMaxAge() {
            // The conversion truncates: 1500 ms becomes 1 second, and 999 ms becomes 0.
            return timeUnit.toSeconds(duration);
        }
    }

    public interface NetworkChecker {
        boolean isNetworkAvailable();
    }
}
