/*
 * Reports whether the device has an active network that is available. createHttpClient hands it to
 * the cache interceptor as its network check.
 */
package com.action.hero.spin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.action.hero.spin.api.interceptor.CacheInterceptorBuilder;

final class NetworkAvailabilityChecker implements CacheInterceptorBuilder.NetworkChecker {
    @Override
    public boolean isNetworkAvailable() {
        // Reads MyApplication.instance, so it works only after the application's onCreate.
        ConnectivityManager connectivityManager = (ConnectivityManager)MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
