// Replacement of the in-house SDK's install info: install and update times, session, first version.
package sdk.lib.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.UUID;

public final class InstallInfo {

    private static InstallInfo instance;
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private final Context context;

    private InstallInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized InstallInfo getInstance(Context context) {
        if (instance == null) {
            instance = new InstallInfo(context);
        }
        return instance;
    }

    /** First install time, millis. */
    public long getInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0L : info.firstInstallTime;
    }

    /** Last update time, millis. */
    public long getLastUpdateTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0L : info.lastUpdateTime;
    }

    /** One random id per process. */
    public String getSessionId() {
        return SESSION_ID;
    }

    /** The version name first seen, kept in prefs. */
    public synchronized String getInstallVersion() {
        SharedPreferences prefs = context.getSharedPreferences(DeviceUtils.PREFS, Context.MODE_PRIVATE);
        String version = prefs.getString("install_version", null);
        if (version == null) {
            version = DeviceUtils.getAppVersion(context);
            prefs.edit().putString("install_version", version).apply();
        }
        return version;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
