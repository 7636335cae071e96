/*
 * Application entry point that sets up crash reporting, analytics, background sync, notifications
 * and a delayed Vungle init, then listens on the default EventBus for notification-check,
 * re-update, refresh and level-config events. onCreate stores the static instance that
 * createHttpClient and NetworkAvailabilityChecker read, so both need onCreate to have run first. A
 * notification request passes quiet hours, the on/off switch and the show limits before it is
 * shown, and each request is marked shown or skipped. createHttpClient builds a cached OkHttp
 * client with fixed timeouts and a header interceptor.
 */
package com.action.hero.spin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.action.hero.spin.adbridge.LevelBridge;
import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.api.interceptor.CacheInterceptorBuilder;
import com.action.hero.spin.api.interceptor.HeaderInterceptor;
import com.action.hero.spin.notification.UserNotificationManager;
import com.action.hero.spin.service.SyncService;
import com.action.hero.spin.service.SyncServiceJbS;
import com.action.hero.spin.util.AnalyticsInitializer;
import com.action.hero.spin.util.Utility;
import com.crashlytics.android.Crashlytics;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import io.fabric.sdk.android.Fabric;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import sdk.core.base.event.RefreshEvent;
import sdk.core.base.util.TimeUtil;
import sdk.core.push.event.LevelConfigEvent;
import sdk.core.push.event.NotifyCheckEvent;
import sdk.core.push.event.ReUpdateEvent;
import sdk.core.push.model.NotifyConfig;
import sdk.core.push.model.data.NotifyRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {

    private static final Interceptor loggingInterceptor = new LoggingInterceptor();

    /**
     * Set in onCreate; static helpers that use it throw NullPointerException if they run before
     * then.
     */
    public static MyApplication instance;

    /**
     * Compares the current hour of day with the config's start and end hours. Example: start 22
     * and end 7 make 23 and 3 quiet but not 12; start 9 and end 17 cover 9 through 16; equal start
     * and end hours are never quiet.
     */
    private boolean isQuietHours(NotifyConfig config) {
        int currentHour = TimeUtil.getHourOfDay(System.currentTimeMillis());
        int startHour = config.getQuietStartHour();
        int endHour = config.getQuietEndHour();
        // Quiet hours with a start after the end run across midnight.
        return startHour < endHour ? currentHour >= startHour && currentHour < endHour
                : startHour > endHour && (currentHour >= startHour || currentHour < endHour);
    }

    private void initUtilities() {
        (new AnalyticsInitializer(this)).init();
    }

    private void startSyncService() {
        // API 26 limits starting background services, so newer devices schedule the sync job
        // instead.
        if (Build.VERSION.SDK_INT >= 26) {
            SyncServiceJbS.scheduleSync(this);
        } else {
            startService(new Intent(this, SyncService.class));
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex has to be installed here, before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }

    public SharedPreferences getPlayerPrefs() {
        // The preferences file name is the package name plus a fixed suffix, opened private to the
        // app.
        return this.getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first in onCreate, so failures in the later init steps are
        // reported.
        Fabric.with(this, new Crashlytics());
        instance = this;
        Utility.recordInstallTime();
        initUtilities();
        startSyncService();
        AnalyticsHelper.getInstance(this);
        // Registering makes the onEventMainThread methods below receive posted events on the main
        // thread.
        EventBus.getDefault().register(this);
        UserNotificationManager.init();
        // true delays the Vungle init by 4 seconds after launch.
        scheduleVungleInit(true);
    }

    public void onEventMainThread(NotifyCheckEvent event) {
        if (event == null || event.request == null) {
            return;
        }
        NotifyRequest request = event.request;
        // Quiet hours come before every other check, and the request is marked skipped without
        // being shown.
        if (request != null && this.isQuietHours(request)) {
            event.request.markSkipped();
            return;
        }

        UserNotificationManager.init();
        if (!UserNotificationManager.isNotificationOn()) {
            return;
        }

        // Decides from the request's maximum show count, show interval and last-shown value. When
        // a notification is shown, its type is also sent as a real-time analytics event.
        if (UserNotificationManager.shouldShowNotification(this, event.request.getMaxShows(),
                event.request.getShowInterval(), event.request.getLastShown())) {
            int ntfType = UserNotificationManager.getNtfType();
            UserNotificationManager.showNtfOfType(ntfType);
            AnalyticsHelper.sendRealTimeEvents("ws_ntf", String.valueOf(ntfType), "show");
            event.request.markShown();
        } else {
            event.request.markSkipped();
        }
    }

    /**
     * Builds a new client on each call and reads instance, so it must run after onCreate. The
     * cache interceptor gets a 30-minute max age and the network checker.
     */
    public static OkHttpClient createHttpClient() {
        NetworkAvailabilityChecker networkChecker = new NetworkAvailabilityChecker();
        CacheInterceptorBuilder cacheBuilder = CacheInterceptorBuilder.of(new OkHttpClient.Builder());
        cacheBuilder.setMaxAge(30L, TimeUnit.MINUTES);
        cacheBuilder.setNetworkChecker(networkChecker);
        OkHttpClient.Builder builder = cacheBuilder.build();
        File cacheDir = new File(instance.getCacheDir(), ".cache");
        // 10 MB response cache
        Cache cache = new Cache(cacheDir, 10485760L);
        // Reads time out after 10 s and connects after 5 s.
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new HeaderInterceptor(instance.getApplicationContext()));
        builder.cache(cache);
        return builder.build();
    }

    public void onEventMainThread(ReUpdateEvent event) {
        if (event != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnReUpdate", "");
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        if (event != null) {
            // A refresh queries the user tag again and requests the level config again.
            UnityPlayerActivity.queryUserTag(true);
            LevelBridge.reqLevelCf();
        }
    }

    public static void scheduleVungleInit(boolean delayed) {
        long delay = delayed ? 4000L : 0L;
        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one,
        // such as the main thread in onCreate.
        Handler handler = new Handler();
        handler.postDelayed(new VungleInitRunnable(), delay);
    }

    public void onEventMainThread(LevelConfigEvent event) {
        if (event != null) {
            // The level config is requested again only when the event reports a change.
            if (event.changed) {
                LevelBridge.reqLevelCf();
            }
        }
    }
}
