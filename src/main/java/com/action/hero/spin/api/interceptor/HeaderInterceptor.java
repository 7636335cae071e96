/*
 * Adds one header to every request. Its value is a JSON description of the device and install: SDK
 * level, model, client id, channel, app version, an id, network type, install and update times,
 * locale, referrer and session. The JSON is passed through IdentityHelper.encode, a ShiftCipher
 * shift of 15, and Base64. The header name is decoded from a Base64 literal for each request. The
 * value is rebuilt on every call, so changes such as network type show up at once.
 */
package com.action.hero.spin.api.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import sdk.lib.common.channel.ChannelHelper;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.common.device.DeviceUtils;
import sdk.lib.common.device.IdentityHelper;
import sdk.lib.common.device.InstallInfo;
import sdk.lib.common.referrer.ReferrerStore;

public class HeaderInterceptor implements Interceptor {
    Context context;

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    public static long getInstallTime(Context context) {
        return InstallInfo.getInstance(context).getInstallTime();
    }

    public static long getLastUpdateTime(Context context) {
        return InstallInfo.getInstance(context).getLastUpdateTime();
    }

    public static String getSessionId(Context context) {
        return InstallInfo.getInstance(context).getSessionId();
    }

    private static String encodeHeaders(Context context) {
        try {
            String[] devices = IdentityHelper.getIds(context);
            // If the first stored id is empty, gd falls back to the advertising id and ss falls
            // back to the install session id.
            boolean invalid = TextUtils.isEmpty(devices[0]);

            JSONObject o = new JSONObject();
            String clientId = DeviceUtils.getClientId(context);
            o.put("sv", Build.VERSION.SDK_INT);
            o.put("de", Build.MODEL);
            o.put("ud", clientId);
            o.put("cn", ChannelHelper.getChannel(context));
            o.put("cv", DeviceUtils.getAppVersion(context));
            o.put("ad", "");
            o.put("gd", (invalid ? DeviceUtils.getAdvertisingId(context) : devices[0]));
            o.put("nt", DeviceUtils.getNetworkType(context));
            o.put("it", getInstallTime(context));
            o.put("li", getLastUpdateTime(context));
            o.put("hf", IdentityHelper.isHfEnabled(context) ? 1 : 0);
            o.put("iv", InstallInfo.getInstance(context).getInstallVersion());
            o.put("hl", Locale.getDefault().toString());

            String refer = ReferrerStore.getReferrer(context);
            // A null or empty referrer is written as "", so the rs key is always present. The ss
            // key below follows the same rule.
            if (!TextUtils.isEmpty(refer)) {
                o.put("rs", refer);
            } else {
                o.put("rs", "");
            }

            String sessionSource;
            if (invalid) {
                sessionSource = getSessionId(context);
            } else {
                sessionSource = devices[1];
            }
            if (!TextUtils.isEmpty(sessionSource)) {
                o.put("ss", sessionSource);
            } else {
                o.put("ss", "");
            }

            // Order matters: IdentityHelper.encode, then a shift of 15, then bytes in the platform
            // default charset, then Base64.
            return Base64Codec.encode(ShiftCipher.shift(IdentityHelper.encode(o.toString()), 15).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When building the value throws, the header carries the literal text "null" and the
        // request still goes out.
        return "null";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headerBuilder = request.headers().newBuilder();
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.headers(headerBuilder.build());
        // header() replaces any existing header with the same name rather than adding a second
        // one.
        requestBuilder.header(Base64Codec.decode("WC1Qb3dlci1CeQ==", "utf8"), encodeHeaders(context));
        return chain.proceed(requestBuilder.build());
    }
}
