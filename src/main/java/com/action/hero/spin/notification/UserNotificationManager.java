/*
 * Posts reminder notifications and keeps a running count of how many were shown in preferences.
 * Callers pick a type with getNtfType, may gate it with shouldShowNotification, then post it with
 * showNtfOfType, which makes sure the channel exists, builds a tap intent back to the game and
 * raises the count. Most methods take their context from MyApplication.instance, so it must be set
 * before they are called.
 */
package com.action.hero.spin.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.action.hero.spin.MyApplication;
import com.action.hero.spin.R;
import com.action.hero.spin.UnityPlayerActivity;
import com.action.hero.spin.util.PrefsHelper;

import java.util.Random;

/**
 * The game's reminder notifications. Types 6, 7 and 8 are missions, 9 is the daily challenge.
 */
public class UserNotificationManager {

    private static final String TAG = "UserNotification";
    private static final String CHANNEL_ID = "game_reminders";
    private static final String KEY_SHOW_COUNT = "ntf_show_count";
    /**
     * getNtfType draws from this array evenly, so a mission type comes up three times as often as
     * the daily challenge.
     */
    private static final int[] NTF_TYPES = {6, 7, 8, 9};

    /** Creates the notification channel (API 26+); calling it again changes nothing. */
    public static void init() {
        // Channels exist only from API 26; below that showNtfOfType builds the notification
        // without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = MyApplication.instance;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ntf_title), NotificationManager.IMPORTANCE_DEFAULT);
            getManager(context).createNotificationChannel(channel);
        }
    }

    public static boolean isNotificationOn() {
        // Before API 24 the enabled check is not available, so notifications are reported as on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        return getManager(MyApplication.instance).areNotificationsEnabled();
    }

    /**
     * True while fewer than maxShows notifications have been shown and at least interval millis
     * have passed since lastShown (millis).
     */
    public static boolean shouldShowNotification(Context context, int maxShows, long interval, long lastShown) {
        int shown = PrefsHelper.getIntWithDefault(context, KEY_SHOW_COUNT, 0);
        // Example: maxShows 3, a stored count of 2, interval 3600000 and lastShown two hours ago
        // give 2 < 3 and 7200000 >= 3600000, so true; a count of 3 gives false whatever the time.
        return shown < maxShows && System.currentTimeMillis() - lastShown >= interval;
    }

    public static int getNtfType() {
        // A new Random on every call; each of the four types has a one in four chance.
        return NTF_TYPES[new Random().nextInt(NTF_TYPES.length)];
    }

    /** Posts the notification of this type; tapping it opens the game. Unknown types are ignored. */
    public static void showNtfOfType(int type) {
        Context context = MyApplication.instance;
        int textId;
        if (type == 9) {
            textId = R.string.ntf_daily_challenge;
        } else if (type == 6 || type == 7 || type == 8) {
            textId = R.string.ntf_mission;
        } else {
            Log.w(TAG, "unknown notification type " + type);
            return;
        }
        // Run on every post, so the channel exists even if init was never called.
        init();

        // The type is the request code, so each type keeps its own pending intent, and
        // FLAG_UPDATE_CURRENT refreshes its extras when it is built again.
        PendingIntent intent = PendingIntent.getActivity(context, type,
                UnityPlayerActivity.createIntentFromNtf(context, type, 0),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        Notification notification = builder
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.ntf_title))
                .setContentText(context.getString(textId))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        // The type is also the notification id, so posting the same type again replaces the
        // earlier one instead of adding a second.
        getManager(context).notify(type, notification);

        // The count only grows and nothing in this class resets it, so once it reaches maxShows
        // shouldShowNotification stays false.
        PrefsHelper.setInt(context, KEY_SHOW_COUNT, PrefsHelper.getIntWithDefault(context, KEY_SHOW_COUNT, 0) + 1);
        Log.i(TAG, "shown notification " + type);
    }

    /** Records that the game was opened from the notification with this id. */
    public static void launchFromNotification(int ntfId) {
        // Only logs the id; nothing is stored.
        Log.i(TAG, "launched from notification " + ntfId);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
