// Replacement of the in-house SDK's device helper: ids, app version, network, the online log.
package sdk.lib.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

import httpkit.core.request.call.ApiRequest;
import httpkit.core.request.call.StringConverter;
import sdk.lib.net.ApiConfig;
import sdk.lib.net.RequestFactory;

public final class DeviceUtils {

    static final String PREFS = "sdk_device";
    private static final String ONLINE_LOG_PATH = "log/online";

    public interface OnCompleteListener {
        void onComplete();
    }

    private DeviceUtils() {
    }

    /** Empty: there are no Google Play services here. */
    public static String getAdvertisingId(Context context) {
        return "";
    }

    /** A UUID made once and kept in prefs. */
    public static synchronized String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Posts an online log to the game server in the background, then onComplete() on the main looper. */
    public static void sendOnlineLog(final Context context, final OnCompleteListener listener) {
        new Thread(() -> {
            try {
                ApiRequest request = RequestFactory.createForUrl(context, ApiConfig.getBaseUrl());
                request.setConverter(new StringConverter());
                request.setPath(ONLINE_LOG_PATH);
                request.addParam("ud", getClientId(context));
                request.addParam("cv", getAppVersion(context));
                request.addParam("nt", getNetworkType(context));
                request.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(listener::onComplete);
            }
        }).start();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
