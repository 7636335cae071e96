/*
 * Builds the device description that the loaders in this package send in a request header, and
 * exposes install, update and session values from InstallInfo. buildDeviceInfo gathers ids, build,
 * app, network, locale, referrer and group fields into a JSONObject. It then passes the text
 * through IdentityHelper.encode, a ShiftCipher shift of 15, and Base64.
 */
package com.action.hero.spin.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;

import java.util.Locale;

import org.json.JSONObject;

import sdk.lib.common.channel.ChannelHelper;
import sdk.lib.common.codec.Base64Codec;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.common.device.DeviceUtils;
import sdk.lib.common.device.IdentityHelper;
import sdk.lib.common.device.InstallInfo;
import sdk.lib.common.referrer.ReferrerStore;

public class DeviceInfoHelper {

    public static long getInstallTime(Context context) {
        return InstallInfo.getInstance(context).getInstallTime();
    }

    public static long getLastUpdateTime(Context context) {
        return InstallInfo.getInstance(context).getLastUpdateTime();
    }

    public static String getSessionId(Context context) {
        return InstallInfo.getInstance(context).getSessionId();
    }

    public static String buildDeviceInfo(Context context) {
        // Collects device fields as JSON and returns them encoded for the request header
        try {
            // Both arr[0] and arr[1] are read below. When arr[0] is empty, the advertising id and
            // the ss value both come from fallbacks instead.
            String[] arr = IdentityHelper.getIds(context);
            boolean idMissing = TextUtils.isEmpty(arr[0]);
            String gpid = idMissing ? DeviceUtils.getAdvertisingId(context) : arr[0];
            JSONObject jobj = new JSONObject();

            String clientId = DeviceUtils.getClientId(context);

            jobj.put("sv", Build.VERSION.SDK_INT);
            jobj.put("de", Build.MODEL);
            jobj.put("ud", clientId);
            jobj.put("cn", ChannelHelper.getChannel(context));
            jobj.put("cv", DeviceUtils.getAppVersion(context));
            // The Android id is used only when no gd value was found, so at most one of ad and gd
            // carries a value.
            jobj.put("ad", TextUtils.isEmpty(gpid) ? DeviceUtils.getAndroidId(context) : "");
            jobj.put("gd", gpid);
            jobj.put("nt", DeviceUtils.getNetworkType(context));
            jobj.put("it", getInstallTime(context));
            jobj.put("li", getLastUpdateTime(context));
            jobj.put("hf", IdentityHelper.isHfEnabled(context) ? 1 : 0);
            jobj.put("iv", InstallInfo.getInstance(context).getInstallVersion());
            jobj.put("hl", Locale.getDefault().toString());

            String referrer = ReferrerStore.getReferrer(context);
            // rs and ss are always present, set to an empty string when no value exists.
            if (!TextUtils.isEmpty(referrer)) {
                jobj.put("rs", referrer);
            } else {
                jobj.put("rs", "");
            }

            // When arr[0] is present, ss is arr[1]; otherwise it is the InstallInfo session id.
            String ss = idMissing ? getSessionId(context) : arr[1];
            if (!TextUtils.isEmpty(ss)) {
                jobj.put("ss", ss);
            } else {
                jobj.put("ss", "");
            }

            // tags is added only when mUserGroupJson is non-null and its length is above zero.
            if (AnalyticsHelper.mUserGroupJson != null && AnalyticsHelper.mUserGroupJson.length() > 0) {
                jobj.put("tags", AnalyticsHelper.mUserGroupJson);
            }
            // The order matters: IdentityHelper.encode runs first, then the shift by 15, and last
            // Base64 of the string's default-charset bytes.
            String enStr = ShiftCipher.shift(IdentityHelper.encode(jobj.toString()), 15);
            return Base64Codec.encode(enStr.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the literal text null, which the callers in this package still
            // put in the header.
            return "null";
        }
    }

}
