/*
 * OkHttp interceptor that reads the clock around each call and passes the response through
 * unchanged.
 */
package com.action.hero.spin;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.nanoTime();
        // proceed runs the rest of the chain, and any IOException goes on to the caller.
        Response proceed = chain.proceed(request);
        long endTime = System.nanoTime();
        return proceed;
    }
}
