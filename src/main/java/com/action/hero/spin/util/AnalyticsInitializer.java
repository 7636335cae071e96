/*
 * Collects ConfigKeys values and fixed settings into one builder, attaches ConfigCallbackAdapter
 * and AnalyticsCallbacks, both holding this instance, and hands the builder over with the context
 * on the last line, after the callbacks are attached.
 */
package com.action.hero.spin.util;

import android.content.Context;

public class AnalyticsInitializer {

    /**
     * Read by AnalyticsCallbacks when it forwards events to Firebase.
     */
    Context context;

    public AnalyticsInitializer(Context context){
        this.context = context;
    }

    public void init() {
        final c.d.c.a_2 builder = new c.d.c.a_2();
        builder.a(ConfigKeys.baseUrl);
        builder.c(ConfigKeys.apiPath);
        builder.b(ConfigKeys.userAgent);
        builder.a(52428800L);
        builder.d(ConfigKeys.eventKey);
        builder.f(ConfigKeys.appIdKey);
        builder.h(ConfigKeys.tokenKey);
        builder.g(ConfigKeys.deviceKey);
        builder.e(ConfigKeys.cacheKey);
        builder.a(ConfigKeys.sdkKey, "219");
        builder.b(ConfigKeys.apiPath, ConfigKeys.localeKey);
        builder.c(ConfigKeys.apiPath, ConfigKeys.localeKey);
        builder.i("YOUR_DEV_KEY");
        builder.a(new ConfigCallbackAdapter(this));
        builder.a(new AnalyticsCallbacks(this));
        c.d.c.g_2.b().a(new c.d.g.f_2(context, 8));
        c.d.c.d_2.a(context).a(builder);
    }
}
