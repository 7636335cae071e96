/*
 * Covers the analytics helpers, the report posts to the GameServer, the install referrer receiver
 * and its retry through the sync job, the app's OkHttp client, and Facebook sign-in. Most results
 * are read from log lines grouped by tag through Robo.logged, or from calls the server recorded
 * per path. The default shared preferences hold the kept referrer and the Facebook profile. The
 * @After clears user groups, the real-time flag, and the Graph and login stubs. Otherwise these
 * statics would leak into the next test before the process is ended.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;
import com.action.hero.spin.analytics.StatReporter;
import com.action.hero.spin.analytics.UserGroup;
import com.action.hero.spin.receiver.RftReceiver;
import com.action.hero.spin.service.SyncService;
import com.action.hero.spin.service.SyncServiceJbS;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.widget.LoginButton;

import gameserver.GameServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.common.device.DeviceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Analytics, reports, the referrer, the sync job, the HTTP client and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private GameServer server;
    private Application app;
    /**
     * Only tests that launch an activity set this.
     */
    private UnityPlayerActivity activity;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Clearing the map and recomputing groups and the real-time state undoes what the
        // analytics test set.
        AnalyticsHelper.GROUP_MAP.clear();
        AnalyticsHelper.updateUserGroup();
        AnalyticsHelper.checkRealTime();
        GraphRequest.me = null;
        LoginButton.nextToken = null;
        Robo.endProcess(server, activity);
    }

    private String kept(String key) {
        // Returns null when the key has never been stored or has been removed.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    @Test
    public void analyticsEventsCarryGroupsAndLoginSendsReachOncePerTenMinutes() throws Exception {
        UserGroup group = new UserGroup();
        group.group = "B";
        AnalyticsHelper.GROUP_MAP.put("t1", group);
        // Group B under test id t1 now travels with every event sent below.
        AnalyticsHelper.updateUserGroup();
        AnalyticsHelper.sendEvents("shop", "open", "home");
        AnalyticsHelper.sendRealTimeEvents("ws_ntf", "6", "show");
        // With this flag set, plain sendEvents is also reported as real time, as the third
        // expected line shows.
        AnalyticsHelper.mRealTimeReport = true;
        AnalyticsHelper.sendEvents("shop", "buy", "home");
        assertEquals(Arrays.asList("219 event shop,open,home", "219 event ws_ntf,6,show realtime",
                "219 event shop,buy,home realtime"), logged("EventRecorder"));
        String groups = "setUserGroups [{\"testid\":\"t1\",\"group\":\"B\",\"realtime\":0}]";
        // The group list is logged once for each of the three events.
        assertEquals(3, logged("SelfAnalytics").stream().filter(groups::equals).count());

        ShadowLog.clear();
        AnalyticsHelper analytics = AnalyticsHelper.getInstance(app);
        // With the last reach time at 0, the first login sends reach before login. The second
        // login, sent right after, sends only login.
        AnalyticsHelper.send_reach_analytics_lasttime = 0;
        analytics.sendLoginAnalytics();
        analytics.sendLoginAnalytics();
        // Moving the last reach time back 11 minutes puts it outside the ten-minute window, so the
        // third login sends reach again.
        AnalyticsHelper.send_reach_analytics_lasttime -= 11 * 60 * 1000;
        analytics.sendLoginAnalytics();
        assertEquals(Arrays.asList("219 basic reach", "219 basic login", "219 basic login",
                "219 basic reach", "219 basic login"), logged("EventRecorder"));
    }

    @Test
    public void firebaseAndAppEventsAreRecorded() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        ShadowLog.clear();
        // The JSON string is turned into a Bundle, as the expected level=3 shows.
        FirebaseAnalyticsHelper.sendEvent("level_end", "{\"level\":3}");
        Bundle bundle = new Bundle();
        bundle.putString("keyword", "spin");
        // Passing a key and value also sets a user property, which is logged before the event.
        FirebaseAnalyticsHelper.sendEvent("UserKeyword", bundle, "keyword", "spin");
        FirebaseAnalyticsHelper.sendAdClickEvent(6);
        FirebaseAnalyticsHelper.sendPurchaseSuccessEvent("0.99");
        List<String> firebase = logged("FirebaseAnalytics");
        assertEquals(Arrays.asList("logEvent level_end Bundle[{level=3}]", "setUserProperty keyword=spin",
                "logEvent UserKeyword Bundle[{keyword=spin}]", "logEvent shop_live_ad_click null"),
                firebase.subList(0, 4));
        // Only the prefix and two entries of the purchase event are checked.
        assertTrue(firebase.get(4).startsWith("logEvent purchase_verification")
                && firebase.get(4).contains("currency=USD") && firebase.get(4).contains("price=0.99"));

        UnityPlayerActivity.logEvent("level_up");
        // The JSON argument ends up as a Bundle on the logged line, next to the value.
        UnityPlayerActivity.logEvent("purchase", "0.99", "{\"sku\":\"no_ads\"}");
        assertEquals(Arrays.asList("level_up", "purchase 0.99 Bundle[{sku=no_ads}]"), logged("AppEventsLogger"));
        assertFalse(UnityPlayerActivity.isUserBehaviorLogEnable());
    }

    @Test
    public void reportsPostTheSignedFlags() throws Exception {
        // Seconds, to compare with the t flag.
        long before = System.currentTimeMillis() / 1000;
        StatReporter.reportActive(app);
        StatReporter.reportLogin(app);
        await(() -> !server.calls(StatReporter.PRIMARY_REPORT_PATH).isEmpty()
                && !server.calls(StatReporter.SECONDARY_REPORT_PATH).isEmpty());
        String agf = server.calls(StatReporter.PRIMARY_REPORT_PATH).get(0).params.get("agf");
        // The agf value is Base64-decoded, then ShiftCipher.shift by -7 turns it into the JSON
        // flag object.
        JSONObject flags = new JSONObject(ShiftCipher.shift(new String(Base64.decode(agf, Base64.NO_WRAP)), -7));
        // Exactly four flags; no extra key may be added.
        assertEquals(4, flags.length());
        assertEquals(0, flags.getInt("gp"));
        assertEquals(0, flags.getInt("fb"));
        assertEquals("0.1.2", flags.getString("v"));
        // t must lie between the start of the test and now, in seconds.
        assertTrue(flags.getLong("t") >= before && flags.getLong("t") <= System.currentTimeMillis() / 1000);
    }

    private void broadcastReferrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The receiver runs on the main looper, so it must be drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerIsKeptPostedOnceAndResentBySyncAfterAFailure() throws Exception {
        // referrerHandled is reset before each broadcast that should be handled. utm_source=again
        // comes without a reset and is never posted.
        RftReceiver.referrerHandled = false;
        broadcastReferrer("");
        RftReceiver.referrerHandled = false;
        broadcastReferrer("utm_source=test");
        broadcastReferrer("utm_source=again");
        // The wait covers both the post and a line under the MgBSS tag.
        await(() -> !server.calls(StatReporter.REFERRER_PATH).isEmpty() && !logged("MgBSS").isEmpty());
        GameServer.Call call = server.calls(StatReporter.REFERRER_PATH).get(0);
        assertEquals("utm_source=test", call.params.get("refer"));
        assertTrue(call.params.containsKey("agf"));
        // After a post succeeds, the referrer moves to the backup key and the main key stays
        // empty.
        assertEquals("utm_source=test", kept("INSTALL_REFERRER_BACKUP"));
        assertNull(kept("INSTALL_REFERRER"));

        // A failed post keeps the referrer until the sync job has sent it.
        server.referrerFails = true;
        RftReceiver.referrerHandled = false;
        broadcastReferrer("utm_source=retry");
        // A failed post leaves the referrer under the main key, and a second MgBSS line is logged.
        await(() -> kept("INSTALL_REFERRER") != null && logged("MgBSS").size() == 2);
        server.referrerFails = false;
        // The job is run directly, with null parameters, instead of waiting for the scheduler.
        Robolectric.buildService(SyncServiceJbS.class).create().get().onStartJob(null);
        await(() -> kept("INSTALL_REFERRER") == null
                && !server.calls(StatReporter.PRIMARY_REPORT_PATH).isEmpty());
        List<GameServer.Call> posts = server.calls(StatReporter.REFERRER_PATH);
        // Three posts: the first referrer, the retry that failed, and the retry resent by the job.
        assertEquals(3, posts.size());
        assertEquals("utm_source=retry", posts.get(2).params.get("refer"));
    }

    @Test
    public void syncJobIsScheduledAndSendsLogsReportsAndConfig() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job is already pending before the test runs anything.
        assertEquals(SyncServiceJbS.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());

        // The job returns false from onStartJob, so it reports no work left running; the sends are
        // awaited on the server instead.
        assertFalse(Robolectric.buildService(SyncServiceJbS.class).create().get().onStartJob(null));
        await(() -> !server.calls(StatReporter.PRIMARY_REPORT_PATH).isEmpty());
        assertEquals(1, server.calls("log/online").size());
        assertTrue(logged("EventRecorder").contains("219 basic reach"));
        assertTrue(logged("FirebaseRemoteConfig").contains("activateFetched: nothing to activate"));
        assertTrue(logged("FirebaseRemoteConfig").contains("fetch 3600: no new values"));

        // Within ten minutes the service sends no second online log, but resends a kept referrer.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("INSTALL_REFERRER", "utm_x=1").apply();
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        await(() -> !server.calls(StatReporter.REFERRER_PATH).isEmpty()
                && logged("EventRecorder").stream().filter("219 basic reach"::equals).count() == 2);
        // Still one online log and one primary report: the service sent only the referrer and a
        // second reach.
        assertEquals(1, server.calls("log/online").size());
        assertEquals(1, server.calls(StatReporter.PRIMARY_REPORT_PATH).size());
    }

    @Test
    public void httpClientSendsDeviceHeaderSetsMaxAgeAndUsesCacheOffline() throws Exception {
        OkHttpClient client = MyApplication.createHttpClient();
        Request request = new Request.Builder().url(server.url() + "/log/online").build();
        try (Response response = client.newCall(request).execute()) {
            // The client's responses carry a 30-minute max-age, so this one is stored in its
            // cache.
            assertEquals("max-age=1800", response.header("Cache-Control"));
        }
        // The request header under this name holds device data that EUD turns into JSON with the
        // client id.
        String header = server.calls("log/online").get(0).headers.get("WC1Qb3dlci1CeQ==");
        JSONObject device = new JSONObject(UnityPlayerActivity.EUD(header));
        assertEquals(DeviceUtils.getClientId(app), device.getString("ud"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the client answers from its cache. A null networkResponse shows
        // no request went out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            assertNull(response.networkResponse());
        }
        Request uncached = new Request.Builder().url(server.url() + "/" + StatReporter.SECONDARY_REPORT_PATH).build();
        try (Response response = client.newCall(uncached).execute()) {
            // A path never cached cannot be answered offline, so the client returns OkHttp's 504.
            assertEquals(504, response.code());
        }
        // Only the first online request reached the server.
        assertEquals(1, server.calls("log/online").size());
    }

    @Test
    public void facebookSignInStoresProfileAndLogsInOrShowsFailure() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The Graph stub answers the me request with this profile, and the login stub hands out
        // this token.
        GraphRequest.me = new JSONObject("{\"id\":\"42\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\"}");
        LoginButton.nextToken = new AccessToken();
        UnityPlayerActivity.loginFacebook();
        // The wait ends once the profile has led to a user/login call.
        await(() -> !server.calls("user/login").isEmpty());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("42", prefs.getString("fb_user_id", ""));
        assertEquals("Ann Lee", prefs.getString("fb_user_name", ""));
        // The stored picture link is built from the profile id.
        assertTrue(prefs.getString("fb_user_profile_pic", "").contains("/42/picture"));
        assertTrue(prefs.getBoolean("got_fb_info", false));
        // Two requests to me/friends are logged during the sign-in.
        assertEquals(2, logged("GraphRequest").stream().filter(m -> m.contains("me/friends")).count());

        new FacebookLoginCallback(activity).onCancel();
        assertEquals(activity.getString(R.string.sign_in_cancel), ShadowToast.getTextOfLatestToast());
        // This second sign-in, right after the first, ends with the failure toast.
        UnityPlayerActivity.loginFacebook();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.sign_in_failure), ShadowToast.getTextOfLatestToast());
    }
}
