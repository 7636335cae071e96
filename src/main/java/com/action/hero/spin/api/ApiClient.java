package com.action.hero.spin.api;

import com.action.hero.spin.MyApplication;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sdk.lib.net.ApiConfig;

public class ApiClient {
    private static Retrofit retrofit;

    /**
     * The client is built once on the first call and then reused for every later service.
     */
    public static UserApi createService() {
        if (retrofit == null) {
            Retrofit.Builder Building = new Retrofit.Builder();
            Building.baseUrl(ApiConfig.getBaseUrl());
            Building.addConverterFactory(GsonConverterFactory.create());
            Building.client(MyApplication.createHttpClient());
            retrofit = Building.build();
        }

        return retrofit.create(UserApi.class);
    }
}
