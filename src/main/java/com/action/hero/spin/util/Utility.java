/*
 * Static helpers for the install time kept in preferences, checks for installed packages, the app
 * version and a mail chooser. recordInstallTime and getInstallTime share one preference key, and 0
 * from getInstallTime is what tells recordInstallTime that nothing was written yet.
 */
package com.action.hero.spin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.action.hero.spin.MyApplication;

import sdk.lib.common.device.DeviceUtils;

public class Utility {

    private static final String TAG = "Utility";
    private static final String KEY_INSTALL_TIME = "install_time";

    /** Keeps the time of the first launch (millis); later calls leave it as it is. */
    public static void recordInstallTime() {
        // Write-once: it writes only while the stored value is 0, so the first call wins and later
        // launches keep that time.
        if (getInstallTime() == 0L) {
            PrefsHelper.setLong(MyApplication.instance, KEY_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    /** The recorded install time in millis, 0 when none was recorded. */
    public static long getInstallTime() {
        return PrefsHelper.getLong(MyApplication.instance, KEY_INSTALL_TIME);
    }

    public static boolean isGooglePlayExist(Context context) {
        // Reports only whether the store app's package is known to the package manager.
        return isPackageInstalled(context, "com.android.vending");
    }

    public static boolean isFacebookExist(Context context) {
        return isPackageInstalled(context, "com.facebook.katana");
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getAppVersionName(Context context) {
        return DeviceUtils.getAppVersion(context);
    }

    /** Lets the user pick a mail app to write to us, with this subject. */
    public static void sendEmailToOffical(Activity activity, String subject) {
        // ACTION_SENDTO with a bare mailto: address limits the choice to mail apps; no recipient
        // is set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            // The chooser has no title; if nothing can handle it the failure is only logged.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no mail app", e);
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; NameNotFoundException is the not-installed answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
