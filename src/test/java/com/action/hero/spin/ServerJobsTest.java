/*
 * Each test starts a fresh GameServer with a preset config and launches UnityPlayerActivity. It
 * then calls the static entry points Unity would call and checks what reached Unity, through
 * Robo's log readers, and which requests, parameters and headers the server recorded. Replies come
 * on real threads, so every check after an asynchronous call goes through Robo.await. idleFor on
 * the main looper moves the game's clock to test expiry and elapsed time. Stopping the server
 * mid-test checks the offline path, where answers must come from what an earlier launch stored.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.action.hero.spin.adbridge.LevelBridge;
import com.action.hero.spin.api.ApiClient;
import com.action.hero.spin.api.model.ApiResponse;
import com.action.hero.spin.service.ConfigObjectLoader;
import com.action.hero.spin.service.LevelInfoLoader;
import com.action.hero.spin.unityInterface.TestingConfig;
import com.vungle.warren.Vungle;

import gameserver.GameServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * Unity's server-backed calls, run end to end against the server stand-in. The game's own classes
 * run on Robolectric's clock, set to today, so that wall and elapsed time move together.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.action.hero.spin")
public class ServerJobsTest {

    /**
     * These are the ten leading arguments of getConfigString;
     * gameConfigIsFetchedStoredAndDrivesItsRules checks that the first and last reach the server
     * as upg and lpl.
     */
    private static final String[] GIPS = {"spin", "com.action.hero.spin", "1.0", "android", "15", "en",
            "1080x1920", "US", "dev-1", "x"};

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // Starts the game's clock at the real current time rather than at Robolectric's own
        // starting value.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = GameServer.start();
        // vungle_ad 0 keeps the Vungle switch off until a test changes it. With these
        // level_replace values the tests expect level 15 to be replaced and levels 16 and 5 not.
        // The server also answers the test-config query with this same object.
        server.config = new JSONObject("{\"vungle_ad\":0,\"level_replace\":"
                + "{\"enable\":1,\"start_level\":10,\"interval\":5,\"remainder\":0}}");
    }

    @After
    public void stopServer() {
        // This runs even when a test has already stopped the server to check its offline path.
        server.stop();
        System.clearProperty("api.base.url");
    }

    private static UnityPlayerActivity launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Counts are cumulative over the test's whole log, so a second launch waits for times 2, not
     * 1.
     */
    private static void awaitUnity(String message, int times) throws InterruptedException {
        await(() -> unityGot(message) >= times);
    }

    private static String getConfig(String flag) {
        return UnityPlayerActivity.getConfigString(GIPS[0], GIPS[1], GIPS[2], GIPS[3], GIPS[4], GIPS[5],
                GIPS[6], GIPS[7], GIPS[8], GIPS[9], flag);
    }

    @Test
    public void timestampComesFromServerAndAdvancesWithElapsedTime() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        launch();
        awaitUnity("SyncData(Clone).OnTimestampSynced(1)", 1);
        long synced = UnityPlayerActivity.getTimestamp();
        // The server's seconds must fall between the test's start and now, with 2 s of slack for
        // the round trip and rounding down.
        assertTrue(synced >= before && synced <= System.currentTimeMillis() / 1000 + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Advancing the clock by 60 s, with no new request, moves the timestamp by exactly 60, so
        // the timestamp counts on from the synced value by elapsed time.
        assertEquals(synced + 60, UnityPlayerActivity.getTimestamp());

        // The stored pair fixes server time minus elapsed seconds. For example, synced 1000 at
        // elapsed 5 s gives 995, and after the 60 s idle, 1060 minus 65 is still 995.
        long offset = UnityPlayerActivity.getTimestamp() - SystemClock.elapsedRealtime() / 1000;

        // Server unreachable on the next launch: the stored pair of the same boot is used.
        server.stop();
        launch();
        awaitUnity("SyncData(Clone).OnTimestampSynced(1)", 2);
        assertEquals(offset, UnityPlayerActivity.getTimestamp() - SystemClock.elapsedRealtime() / 1000);
    }

    @Test
    public void timestampStaysUnsetWhenServerNeverAnswered() throws Exception {
        server.stop();
        launch();
        // The same OnTimestampSynced(1) reaches Unity even though nothing was synced; only
        // getTimestamp's -1 shows it.
        awaitUnity("SyncData(Clone).OnTimestampSynced(1)", 1);
        assertEquals(-1, UnityPlayerActivity.getTimestamp());
    }

    @Test
    public void gameConfigIsFetchedStoredAndDrivesItsRules() throws Exception {
        UnityPlayerActivity activity = launch();
        // getConfig answers at once, while the fetch that the launch started may still be running.
        JSONObject config = new JSONObject(getConfig("false"));
        assertEquals(0, config.getInt("vungle_ad"));
        await(() -> !activity.mLoadingConfig);
        boolean sentValues = false;
        for (GameServer.Call call : server.calls(ConfigObjectLoader.apiPath)) {
            sentValues |= GIPS[0].equals(call.params.get("upg")) && GIPS[9].equals(call.params.get("lpl"));
        }
        assertTrue(sentValues);
        assertFalse(UnityPlayerActivity.isVungleFucOpen());
        assertTrue(LevelBridge.isReplaceLevel(15));
        assertFalse(LevelBridge.isReplaceLevel(16));
        assertFalse(LevelBridge.isReplaceLevel(5));
        // With vungle_ad 0, the scheduled init leaves Vungle uninitialized even after the main
        // looper has run.
        MyApplication.scheduleVungleInit(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Vungle.isInitialized());

        // Any other flag fetches again whenever none is loading.
        server.config = new JSONObject("{\"vungle_ad\":1}");
        int before = server.calls(ConfigObjectLoader.apiPath).size();
        getConfig("true");
        await(() -> !activity.mLoadingConfig);
        // Exactly one new request is made, and its vungle_ad 1 now turns both the switch and the
        // init on.
        assertEquals(before + 1, server.calls(ConfigObjectLoader.apiPath).size());
        assertTrue(UnityPlayerActivity.isVungleFucOpen());
        MyApplication.scheduleVungleInit(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Vungle.isInitialized());

        // A later launch with the server down answers from the config stored from the last answer.
        server.stop();
        launch();
        // This is answered synchronously from storage: the server is down and nothing is awaited.
        assertEquals(1, new JSONObject(getConfig("false")).getInt("vungle_ad"));
    }

    @Test
    public void homeConfigLoadsOnceAndIsKept() throws Exception {
        launch();
        assertNull(UnityPlayerActivity.getHomeConfig());
        // The value is asked for twice while it loads, yet only one cont/ulct request is made, as
        // the count below checks.
        assertNull(UnityPlayerActivity.getHomeConfig());
        awaitUnity("GameMaster(Clone)/BridgeChecker.OnHomeConfigRefresh({\"banner\":\"home_A\"})", 1);
        assertEquals("{\"banner\":\"home_A\"}", UnityPlayerActivity.getHomeConfig());
        assertEquals(1, server.calls("cont/ulct").size());
    }

    @Test
    public void activityConfigIsStoredUntilItExpires() throws Exception {
        // This is the expiry the server reports; the 61 s idle below goes just past it.
        server.expired = 60;
        launch();
        assertEquals("", UnityPlayerActivity.getActCfg());
        await(() -> !UnityPlayerActivity.getActCfg().isEmpty());
        await(() -> !UnityPlayerActivity.mLoadingTestConfig);
        assertEquals(server.activityConfig.toString(), UnityPlayerActivity.getActCfg());
        assertEquals(1, server.calls("cfg/tve").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        server.activityConfig = new JSONObject("{\"event\":\"next\"}");
        // This call, made past the expiry, starts the second cfg/tve request; the await then polls
        // until the new value is stored.
        UnityPlayerActivity.getActCfg();
        await(() -> UnityPlayerActivity.getActCfg().contains("next"));
        assertEquals(2, server.calls("cfg/tve").size());
    }

    @Test
    public void testConfigQuerySetsGroupAndReportsChange() throws Exception {
        launch();
        assertEquals("", TestingConfig.getConfig());
        awaitUnity("BridgeChecker(Clone).OnUserGroupUpdate(" + server.config + ")", 1);
        assertEquals("A", TestingConfig.getTestGroup());
        assertEquals(server.config.toString(), TestingConfig.getConfig());

        server.group = "B";
        TestingConfig.queryConfig(true);
        await(() -> "B".equals(TestingConfig.getTestGroup()));
        boolean reported = false;
        // The change report is searched for in every log tag, matching only parts of the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("grp_update") && item.msg.contains("old_gp=A")
                    && item.msg.contains("new_gp=B");
        }
        assertTrue(reported);
    }

    @Test
    public void giftCodesAreVerifiedByTheServer() throws Exception {
        server.addGiftCode("GIFT100", new JSONObject("{\"coins\":100}"));
        launch();
        UnityPlayerActivity.verifyGiftCode("GIFT100");
        awaitUnity("GameMaster(Clone)/GiftMaster.OnGiftCodeVerificationCallback("
                + "{\"result\":1,\"reward\":{\"coins\":100}})", 1);
        UnityPlayerActivity.verifyGiftCode("NOPE");
        awaitUnity("GameMaster(Clone)/GiftMaster.OnGiftCodeVerificationCallback("
                + "{\"result\":0,\"msg\":\"unknown code\"})", 1);
        server.stop();
        // With the server gone, the call ends in the error callback rather than in a result of 0.
        UnityPlayerActivity.verifyGiftCode("GIFT100");
        awaitUnity("GameMaster(Clone)/GiftMaster.OnGiftCodeVerificationError()", 1);
    }

    @Test
    public void levelDataIsFetchedStoredAndVersioned() throws Exception {
        launch();
        LevelBridge.requestLevelData(3);
        awaitUnity("GameMaster(Clone).OnLevelInfoUpdate(3)", 1);
        GameServer.Call call = server.calls(LevelInfoLoader.apiPath).get(0);
        assertEquals("0", call.params.get("vid"));
        assertEquals("3", call.params.get("lev"));
        assertEquals("3", new JSONObject(LevelBridge.getLevelData(3)).getString("lev"));
        assertEquals("", LevelBridge.getLevelData(4));
        assertFalse(LevelBridge.isTestLevel());

        server.levelVersion = "t2";
        LevelBridge.requestLevelData(5);
        awaitUnity("GameMaster(Clone).OnLevelInfoUpdate(5)", 1);
        // Once the server answers with version t2, isTestLevel turns true.
        assertTrue(LevelBridge.isTestLevel());
        LevelBridge.requestLevelData(3);
        awaitUnity("GameMaster(Clone).OnLevelInfoUpdate(3)", 2);
        // Index 2 is the third request (levels 3, 5, 3). Level 3 is fetched again rather than
        // served from storage, this time with vid 1, and its stored data takes the new t2 version.
        assertEquals("1", server.calls(LevelInfoLoader.apiPath).get(2).params.get("vid"));
        assertEquals("t2", new JSONObject(LevelBridge.getLevelData(3)).getString("vid"));
    }

    @Test
    public void loginCarriesDeviceHeaderAndReturnsToken() throws Exception {
        launch();
        retrofit2.Response<ApiResponse> response = ApiClient.createService()
                .login(RequestBody.create(MediaType.parse("text/plain"), "{}")).execute();
        assertEquals(1, response.body().getData().getToken());
        String header = server.calls("user/login").get(0).headers.get("WC1Qb3dlci1CeQ==");
        assertNotNull(header);
        // This rules out a header sent empty, or one made from a null value turned into the text
        // null.
        assertFalse(header.isEmpty() || header.equals("null"));
    }
}
