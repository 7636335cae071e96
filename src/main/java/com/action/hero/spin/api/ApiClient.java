/*
 * Builds one Retrofit instance on the first call, with the configured base URL, Gson conversion
 * and the app's OkHttp client, then returns a new UserApi proxy from it on each call.
 */
package com.action.hero.spin.api;

import com.action.hero.spin.MyApplication;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sdk.lib.net.ApiConfig;

public class ApiClient {
    private static Retrofit retrofit;

    public static UserApi createService() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfig.getBaseUrl());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(MyApplication.createHttpClient());
            retrofit = builder.build();
        }

        return retrofit.create(UserApi.class);
    }
}
