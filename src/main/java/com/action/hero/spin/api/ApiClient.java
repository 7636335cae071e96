package com.action.hero.spin.api;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.util.ConfigKeys;

import h.w;

public class ApiClient {
    private static w retrofit;

    /**
     * The client is built once on the first call and then reused for every later service.
     */
    public static UserApi createService() {
        if (retrofit == null) {
            w.a_2 Building = new w.a_2();
            Building.a(ConfigKeys.userAgent);
            Building.a(h.a.a.a_2.a());
            Building.a(MyApplication.createHttpClient());
            retrofit = Building.a();
        }

        return retrofit.a(UserApi.class);
    }
}
