/*
 * Helper that sends the user to this app's store listing, built from the running package name.
 */
package com.action.hero.spin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class RatingHelper {

    private static final String TAG = "RatingHelper";

    /** Opens the game's page in the store app, or in the browser when there is no store app. */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Tried first; an ActivityNotFoundException means no app handles market: links, which
            // leads to the web address.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                // If neither link can be opened, the failure is only logged and the call returns
                // normally.
                Log.w(TAG, "no app can open the store page", e2);
            }
        }
    }
}
