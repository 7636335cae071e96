/*
 * Checks how push and referral events posted on the default EventBus turn into notifications,
 * taps, Unity messages and log lines. Each test starts a local GameServer and resets the static
 * notification counter. Every activity it launches goes into screens so the @After can end the
 * process with all of them. post delivers events and then drains the main looper, so handlers
 * queued there have run before any assertion. check wraps a request in a NotifyCheckEvent and
 * hands the same object back, so its skipped flag and last-shown time can be read.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.unityGot;
import static com.action.hero.spin.UnityPlayerActivity.isFromDailyChallengeNotify;
import static com.action.hero.spin.UnityPlayerActivity.isFromMissionNotify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.action.hero.spin.notification.UserNotificationManager;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;
import lib.sdk.event.model.KeywordEvent;
import sdk.core.base.event.RefreshEvent;
import sdk.core.base.util.TimeUtil;
import sdk.core.push.event.LevelConfigEvent;
import sdk.core.push.event.NotifyCheckEvent;
import sdk.core.push.event.ReUpdateEvent;
import sdk.core.push.model.data.NotifyRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The push and referral SDKs' EventBus events, and the notifications they lead to. */
@RunWith(RobolectricTestRunner.class)
public class NotificationEventsTest {

    private GameServer server;
    private NotificationManager manager;
    private final List<UnityPlayerActivity> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = GameServer.start();
        manager = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // mNtfId is static and would otherwise keep the value an earlier test left in the same
        // JVM; zeroing it gives each test a fresh-process start.
        UnityPlayerActivity.mNtfId = 0; // a new process
    }

    @After
    public void stop() {
        // This also receives activities made by recreate, which the last test adds to screens
        // itself.
        Robo.endProcess(server, screens.toArray());
    }

    private ActivityController<UnityPlayerActivity> launch(Intent intent) {
        // A null intent launches the activity as a plain start; setup() runs it through create,
        // start, resume and visible before the controller is returned.
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        screens.add(screen.get());
        return screen;
    }

    private static void post(Object... events) {
        for (Object event : events) {
            EventBus.getDefault().post(event);
        }
        // Without draining the main looper, handlers that EventBus queues on the main thread would
        // not have run when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotifyRequest check(NotifyRequest request) {
        post(new NotifyCheckEvent(request));
        return request;
    }

    /** How many messages under this tag match the pattern. */
    private static int logged(String tag, String pattern) {
        // String.matches needs the whole message to fit the pattern, not just a part of it.
        return (int) Robo.logged(tag).stream().filter(m -> m.matches(pattern)).count();
    }

    @Test
    public void notificationShowsOutsideQuietHoursWhileShowsAreLeft() {
        // Quiet all day: skipped.
        NotifyRequest quiet = check(new NotifyRequest(0, 24, 3, 0, 0));
        // The quiet span covers every hour, so nothing may reach the notification manager.
        assertTrue(quiet.skipped);
        assertEquals(0, shadowOf(manager).size());
        // Quiet from this hour to past midnight: skipped.
        int hour = TimeUtil.getHourOfDay(System.currentTimeMillis());
        // From hour h the span runs h to 0, across midnight. At 15 it is 15 to 0. At hour 0 it
        // would be 0 to 0, so 23 to 1 is used instead, which still contains hour 0.
        assertTrue(check(new NotifyRequest(hour > 0 ? hour : 23, hour > 0 ? 0 : 1, 3, 0, 0)).skipped);

        // Start and end both 0 leave no quiet span, and one show is allowed, so this request is
        // shown.
        NotifyRequest request = check(new NotifyRequest(0, 0, 1, 0, 0));
        assertFalse(request.skipped);
        assertTrue(request.getLastShown() > 0);
        assertEquals(1, shadowOf(manager).size());
        // The type field only has to fall between 6 and 9, since the request does not fix which
        // type is shown.
        assertEquals(1, logged("EventRecorder", ".* event ws_ntf,[6-9],show realtime"));

        // Its one show is spent: skipped, nothing more is shown.
        NotifyRequest spent = check(new NotifyRequest(0, 0, 1, 0, 0));
        assertTrue(spent.skipped);
        // Neither skipped request may have recorded a show time, assuming the times are never
        // negative.
        assertEquals(0, spent.getLastShown() + quiet.getLastShown());
        // Over all four checks, only one notification was actually shown.
        assertEquals(1, logged("UserNotification", "shown notification .*"));
    }

    @Test
    public void notificationTapOpensTheGameOnItsCategory() {
        ActivityController<UnityPlayerActivity> running = launch(null);
        // A launch with no intent sets neither notification flag.
        assertFalse(isFromDailyChallengeNotify() || isFromMissionNotify());

        UserNotificationManager.showNtfOfType(9);
        // A tap is imitated by taking the intent saved in the notification's PendingIntent, id 9
        // as shown, and starting a second activity with it.
        launch(shadowOf(shadowOf(manager).getNotification(9).contentIntent).getSavedIntent());
        assertTrue(isFromDailyChallengeNotify());
        assertFalse(isFromMissionNotify());
        assertEquals(1, logged("UserNotification", "launched from notification 9"));
        assertEquals(1, logged("EventRecorder", ".* event ws_ntf,9,click realtime"));

        // A tap on type 7 reaches the already running activity through newIntent and switches the
        // flags from daily challenge to mission.
        running.newIntent(UnityPlayerActivity.createIntentFromNtf(running.get(), 7, 0));
        assertTrue(isFromMissionNotify());
        assertFalse(isFromDailyChallengeNotify());
        assertEquals(1, logged("EventRecorder", ".* event ws_ntf,7,click realtime"));
    }

    @Test
    public void keywordIsKeptAndGoesToUnity() {
        launch(null);
        // The empty keyword comes after "spin", so it must not overwrite the kept keyword.
        post(new KeywordEvent("spin"), new KeywordEvent(""));
        assertEquals("spin", UnityPlayerActivity.getUserKeyword());
        assertEquals(1, unityGot("GameMaster(Clone)/BridgeChecker.OnReferKeyword(spin)"));
        // The empty one changes nothing.
        assertEquals(1, logged("Unity", ".*OnReferKeyword.*"));
        assertEquals(1, logged("EventRecorder", ".* event UserKeyword,.*"));
        assertEquals(1, logged("FirebaseAnalytics", "logEvent UserKeyword .*keyword=spin.*"));
    }

    @Test
    public void updateRefreshAndLevelConfigEventsAreHandled() {
        // No activity is running here, and the NotifyCheckEvent carries a null request.
        post(new ReUpdateEvent(), new RefreshEvent(), new LevelConfigEvent(true), new NotifyCheckEvent(null));
        assertEquals(1, unityGot("GameMaster(Clone)/BridgeChecker.OnReUpdate()"));
        // EventBus logs here when an event has no subscriber or a handler throws.
        assertTrue(ShadowLog.getLogsForTag("Event").isEmpty());
    }

    @Test
    public void screenLeavesEventBusWhenDestroyedAndJoinsWhenMadeAnew() {
        ActivityController<UnityPlayerActivity> screen = launch(null);
        UnityPlayerActivity old = screen.get();
        // recreate destroys the old instance and builds a new one. The new one is added so that
        // the @After ends it too.
        UnityPlayerActivity made = screen.recreate().get();
        screens.add(made);
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(made));
    }
}
