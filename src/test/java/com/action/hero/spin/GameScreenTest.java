/*
 * Robolectric tests for UnityPlayerActivity: its splash and progress, the lifecycle and input it
 * passes to UnityPlayer, and the static calls Unity makes for device features, codecs and app
 * info. A single GameServer serves the whole class, and each test launches a fresh screen with
 * setup, noting the uptime first so clock-based asserts can count from the launch. After each test
 * the application and activity are taken off the default EventBus. Call sequences are checked in
 * the shadow log, reduced to first words by the local logged helper.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.action.hero.spin.analytics.StatReporter;
import com.unity3d.player.UnityPlayer;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The screen that hosts Unity's player, and the device calls Unity makes into it. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    // One server for the class: the login report goes out once a process, from whichever test is first.
    private static GameServer server;
    /**
     * Kept so tests can drive pause, stop, resume and configuration changes on the same screen.
     */
    private ActivityController<UnityPlayerActivity> screen;
    private UnityPlayerActivity activity;
    /**
     * Uptime at launch, the base for the splash timing asserts.
     */
    private long launched;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Leaves no api.base.url property behind for later test classes.
        System.clearProperty("api.base.url");
    }

    @Before
    public void launch() {
        // Taken before setup, so times count from the very start of the launch even when setup
        // moves the clock.
        launched = SystemClock.uptimeMillis();
        screen = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void unregister() {
        // As if the process ended: the next test's application is the only one listening.
        EventBus.getDefault().unregister(MyApplication.instance);
        EventBus.getDefault().unregister(activity);
    }

    private static void idleFor(long millis) {
        // Runs queued main-looper tasks while moving the clock on by millis, so delayed tasks due
        // in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps only the first word of each message and ends each with a comma, e.g. messages
            // "start x" and "resume" give "start,resume,".
            all.append(item.msg.split(" ")[0]).append(',');
        }
        return all.toString();
    }

    @Test
    public void screenStartsWithUnityPlayerAndSplashThatHidesItselfAfterTenSeconds() throws Exception {
        // The test application must be MyApplication, and its static instance must be that same
        // object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(MyApplication.instance, RuntimeEnvironment.getApplication());
        FrameLayout layout = activity.findViewById(R.id.unity_player_layout);
        assertTrue(layout.getChildAt(0) instanceof UnityPlayer);
        View splash = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, splash.getVisibility());

        idleFor(1500);
        ProgressBar progress = activity.findViewById(R.id.progress_loading);
        TextView text = activity.findViewById(R.id.progress_text);
        // After 1.5 s the bar must be between 50 and 79 percent, and the text must show the bar's
        // exact value.
        assertTrue(progress.getProgress() >= 50 && progress.getProgress() <= 79);
        assertEquals(progress.getProgress() + "%", text.getText().toString());

        // Robolectric runs an animation through at once, moving the clock on, so times count from the launch.
        idleFor(launched + 9_900 - SystemClock.uptimeMillis());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // At 9.9 s after launch the splash is still up; 1.1 s later, past ten seconds, it is gone
        // and both bar and text read 100.
        idleFor(1_100);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(100, progress.getProgress());
        assertEquals("100%", text.getText().toString());

        // The screen reports the login once, with the signed environment flags.
        await(() -> !server.calls(StatReporter.SECONDARY_REPORT_PATH).isEmpty());
        // Exactly one report even after waiting, so the screen sends it only once.
        assertEquals(1, server.calls(StatReporter.SECONDARY_REPORT_PATH).size());
        // The agf parameter must be present and not empty.
        assertFalse(server.calls(StatReporter.SECONDARY_REPORT_PATH).get(0).params.get("agf").isEmpty());
    }

    @Test
    public void unityHidesTheSplashAndDestroyingTheScreenCancelsTheTimedHide() throws Exception {
        UnityPlayerActivity.hideAndroidSplash();
        // Unity's early hide takes effect within 900 ms, well before the ten-second timer, and
        // still sets the text to 100%.
        idleFor(900);
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());

        long secondLaunched = SystemClock.uptimeMillis();
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The message has now reached Unity twice, once from each screen, so the second screen is
        // running.
        await(() -> unityGot("SyncData(Clone).OnTimestampSynced(1)") == 2);
        // While the second screen lives, a task is queued for ten seconds or more after its
        // launch: its timed splash hide.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= secondLaunched + 10_000);
        // Destroying the screen must remove that queued hide, which the next assert checks through
        // the latest scheduled time.
        second.pause().stop().destroy();
        // The second screen's ten-second hide went with it.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < secondLaunched + 10_000);
    }

    @Test
    public void screenForwardsLifecycleAndInputToUnity() throws Exception {
        // The billing client was not connected yet at the first resume: only the connection's own check ran.
        assertEquals("startConnection,querySkuDetails,queryPurchases,", logged("BillingClient"));

        long before = System.currentTimeMillis();
        // Pausing stores the current wall time as last_play_time in Unity's player prefs file.
        screen.pause();
        long played = activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .getLong("last_play_time", 0);
        assertTrue(played >= before && played <= System.currentTimeMillis());
        // After a full stop and start, resume runs queryPurchases again, now that the connection
        // is set up.
        screen.stop().start().resume().windowFocusChanged(true);
        assertEquals("startConnection,querySkuDetails,queryPurchases,queryPurchases,", logged("BillingClient"));

        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // One low-memory call and two trims give only two lowMemory entries, so one of the trim
        // levels is not passed on.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // A key event carrying a string, with the down, up, touch and hover events, makes five
        // injectEvent entries.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A rotation must reach Unity without the activity being recreated, as the same-instance
        // check shows.
        screen.configurationChange(turned);
        assertSame(activity, screen.get());
        // The whole forwarded sequence, as first words of the UnityPlayer log, in order.
        assertEquals("start,resume,pause,stop,start,resume,windowFocusChanged,lowMemory,lowMemory,injectEvent,"
                + "injectEvent,injectEvent,injectEvent,injectEvent,configurationChanged,", logged("UnityPlayer"));
    }

    @Test
    public void unityDeviceCallsReachTheDevice() {
        UnityPlayerActivity.vibrate(40);
        // vibrate passes its duration in milliseconds straight to the system vibrator.
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertSame(activity.findViewById(R.id.hidden_text), activity.hiddenView);
        List<Long> ticks = new ArrayList<>();
        long start = SystemClock.uptimeMillis();
        // Replaces hiddenView with a view that records when each haptic call arrives, counted from
        // start.
        activity.hiddenView = new View(activity) {
            @Override
            public boolean performHapticFeedback(int feedback, int flags) {
                ticks.add(SystemClock.uptimeMillis() - start);
                return true;
            }
        };
        UnityPlayerActivity.performHapticFeedback();
        idleFor(500);
        // Six pulses 30 ms apart, the first after 30 ms, all within the 500 ms idled.
        assertEquals(List.of(30L, 60L, 90L, 120L, 150L, 180L), ticks);

        UnityPlayerActivity.showToast("Level up");
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());

        UnityPlayerActivity.shareApp();
        // The shared intent sits in the chooser's EXTRA_INTENT, with text that carries the store
        // link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play Spin Hero: https://play.google.com/store/apps/details?id=com.action.hero.spin",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Fixes the Android id and the installer, both of which appear in the feedback subject.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        UnityPlayerActivity.sendFeedback();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // The subject holds the Android id, then in brackets fields that include the version name
        // 1.0 and the installer, joined by underscores.
        assertEquals("Feedback a1b2c3(robolectric robolectric_15_1.0_com.android.vending)",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));

        UnityPlayerActivity.rateUs();
        // The market: link is tried first and, not failing here, is the one started.
        assertEquals("market://details?id=com.action.hero.spin", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals(activity.getFilesDir().getAbsolutePath(), UnityPlayerActivity.getDataFilesDir());
        assertEquals("1.0", UnityPlayerActivity.getVersionName());
        // In this environment the call returns the text "null" rather than a null reference.
        assertEquals("null", UnityPlayerActivity.getAndroidUuid());
        // Boot time in seconds is wall time minus time since boot, allowed to differ by 1 for
        // rounding between the two reads.
        assertEquals((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000, UnityPlayerActivity.getBootTime(), 1);
    }

    @Test
    public void unityCodecsEncodeAndDecode() {
        // EUDD: Base64 of the text, then shifted +15. EUD: Base64 decoded, then shifted -15.
        assertEquals("pVz=", UnityPlayerActivity.EUDD("hi"));
        assertEquals("hi", UnityPlayerActivity.EUD("d3g="));
        // Input that cannot be decoded yields "" instead of throwing.
        assertEquals("", UnityPlayerActivity.EUD("not base64!"));
    }
}
