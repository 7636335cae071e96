package com.action.hero.spin.api.interceptor;

import f.E;
import f.I;
import f.L;
import f.P;
import f.h_2;

import java.util.concurrent.TimeUnit;

/**
 * Wraps a client builder and adds at most one interceptor. That interceptor can change requests
 * while offline and replace the max-age on responses.
 */
public class CacheInterceptorBuilder {
    private I.a_2 clientBuilder;
    private MaxAgeSource maxAgeSource;
    private NetworkChecker networkChecker;
    private TimeUnit timeUnit;
    private long maxAgeValue;

    private CacheInterceptorBuilder(I.a_2 okHttpClientBuilder) {
        this.clientBuilder = okHttpClientBuilder;
    }

    public static CacheInterceptorBuilder of(I.a_2 okHttpClientBuilder) {
        return new CacheInterceptorBuilder(okHttpClientBuilder);
    }

    /**
     * A fixed max-age replaces any earlier source. The value is turned into seconds at build time,
     * so 2 MINUTES becomes max-age=120.
     */
    public CacheInterceptorBuilder setMaxAge(long maxAge, TimeUnit unit) {
        this.maxAgeSource = null;
        this.maxAgeValue = maxAge;
        this.timeUnit = unit;
        return this;
    }

    public CacheInterceptorBuilder setNetworkChecker(NetworkChecker networkChecker) {
        this.networkChecker = networkChecker;
        return this;
    }

    /**
     * With nothing configured, the builder is returned unchanged and no interceptor is added.
     */
    public I.a_2 build() {
        if (networkChecker == null && timeUnit == null && maxAgeSource == null) {
            return clientBuilder;
        }
        // A set time unit always takes priority over any other max-age source.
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

        E cacheInterceptor = combine(requestTransformer,
                responseTransformer);
        // The interceptor is always added through this call, and through a second call only when a
        // network checker is set.
        clientBuilder.b(cacheInterceptor);
        if (networkChecker != null) clientBuilder.a(cacheInterceptor);

        return clientBuilder;
    }

    private static E combine(
            NoOpRequestTransformer requestTransformer,
            NoOpResponseTransformer responseTransformer) {
        return new ChainInterceptor(requestTransformer, responseTransformer);
    }

    /**
     * These base transformers return their input unchanged. The subclasses override them to alter
     * it.
     */
    static class NoOpRequestTransformer {
        public L transformRequest(L originalRequest) {
            return originalRequest;
        }
    }

    static class NoOpResponseTransformer {
        public P transformResponse(P originalResponse) {
            return originalResponse;
        }
    }

    private static class NetworkAwareRequestTransformer extends NoOpRequestTransformer {
        private NetworkChecker networkChecker;

        private NetworkAwareRequestTransformer(NetworkChecker networkChecker) {
            this.networkChecker = networkChecker;
        }

        @Override
        public L transformRequest(L originalRequest) {
            L.a_2 builder = originalRequest.f();
            // Only requests made while the checker reports no network get the extra setting. All
            // other requests are rebuilt without changes.
            if (!networkChecker.isNetworkAvailable()) {
                builder.a(h_2.b);
            }
            return builder.a();
        }
    }

    private static class CacheControlResponseTransformer extends NoOpResponseTransformer {
        private MaxAgeSource maxAgeSource;

        private CacheControlResponseTransformer(MaxAgeSource maxAgeSource) {
            this.maxAgeSource = maxAgeSource;
        }

        @Override
        public P transformResponse(P originalResponse) {
            P.a_2 builder = originalResponse.s();
            builder.b("Pragma");
            builder.b("Cache-Control");
            builder.b("Cache-Control", "max-age=" + maxAgeSource.getMaxAge());
            return builder.a();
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
            // Seconds are truncated: 90 SECONDS gives 90, and 1500 MILLISECONDS gives 1.
            return timeUnit.toSeconds(duration);
        }
    }

    public interface NetworkChecker {
        boolean isNetworkAvailable();
    }
}
