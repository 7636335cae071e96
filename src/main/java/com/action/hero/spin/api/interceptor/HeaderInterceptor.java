package com.action.hero.spin.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import c.d.d.e.d_2;
import c.d.d.g.i_2;
import c.d.d.g.k;

import f.D;
import f.E;
import f.L;
import f.P;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class HeaderInterceptor implements E {
    Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    public static long getInstallTime(Context context) {
        return i_2.a(context).h();
    }

    public static long getLastUpdateTime(Context context) {
        return i_2.a(context).d();
    }

    public static String getDeviceToken(Context context) {
        return i_2.a(context).g();
    }

    /**
     * Collects device and install details into JSON, transforms the result and returns it encoded.
     * On any exception it returns the literal string "null".
     */
    private static String encodeHeaders(Context context) {
        try {
            String[] devices = k.a(context);
            // When the first device value is empty, values from other helpers replace both it and
            // the ss value.
            boolean invalid = TextUtils.isEmpty(devices[0]);

            JSONObject o = new JSONObject();
            String ua = c.d.d.g.b_2.i(context);
            o.put("sv", Build.VERSION.SDK_INT);
            o.put("de", Build.MODEL);
            o.put("ud", ua);
            o.put("cn", c.d.d.f.a_2.a(context));
            o.put("cv", c.d.d.g.b_2.j(context));
            o.put("ad", "");
            o.put("gd", (invalid ? c.d.d.g.b_2.a(context) : devices[0]));
            o.put("nt", c.d.d.g.b_2.g(context));
            o.put("it", getInstallTime(context));
            o.put("li", getLastUpdateTime(context));
            o.put("hf", k.b(context) ? 1 : 0);
            o.put("iv", i_2.a(context).e());
            o.put("hl", Locale.getDefault().toString());

            // rs and ss are always written, as an empty string when nothing is found, so the
            // payload keys stay fixed.
            String refer = d_2.a(context);
            if (!TextUtils.isEmpty(refer)) {
                o.put("rs", refer);
            } else {
                o.put("rs", "");
            }

            String sessionSource;
            if (invalid) {
                sessionSource = getDeviceToken(context);
            } else {
                sessionSource = devices[1];
            }
            if (!TextUtils.isEmpty(sessionSource)) {
                o.put("ss", sessionSource);
            } else {
                o.put("ss", "");
            }

            return c.d.d.b.a_2.a(c.d.d.b.b_2.a(k.a(o.toString()), 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }

    @Override
    public P intercept(E.a_2 chain) throws IOException {
        L request = chain.b();
        D.a_2 headerBuilder = request.g().i();
        L.a_2 requestBuilder = request.f();
        // The value is recomputed per request, so install time, update time and locale are always
        // current.
        requestBuilder.a(c.d.d.b.a_2.a("WC1Qb3dlci1CeQ==", "utf8"), encodeHeaders(context));
        requestBuilder.a(headerBuilder.a());
        return chain.a(requestBuilder.a());
    }
}
