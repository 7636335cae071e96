/*
 * Robolectric tests for the ad paths: Unity's calls into UnityAdBridge and the messages it sends
 * back, the bidding cache in ads.cache with its prices, win and loss notices and 50-minute expiry,
 * and the impression log sent to a local GameServer. Listener calls are gathered in events by a
 * dynamic proxy, Unity messages are counted with unityGot and log lines with logged. Each test
 * starts its own server, and only the bridge tests build the activity, which otherwise stays null
 * when passed to Robo.endProcess.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.logged;
import static com.action.hero.spin.Robo.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import ads.cache.AdListener;
import ads.cache.AdManager;
import ads.cache.BiddingInterstitial;
import ads.cache.PriceCache;
import ads.cache.RewardedVideoAd;
import c.d.a.e.LoadedAdStore;
import com.action.hero.spin.adbridge.UnityAdBridge;
import com.action.hero.spin.ads.AdLogUtils;
import com.facebook.bidding.FacebookBidder;
import com.mediation.ads.config.AdConfig;
import com.mediation.ads.listener.interstitial.InterstitialListener;
import com.mediation.model.AdInfo;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ads: Unity's ad bridge, the bidding ad cache (run on Robolectric's clock), impression logs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads.cache")
public class AdsTest {

    /**
     * Method names from every proxy listener, in call order; tests compare it as a whole list, so
     * the order of callbacks matters.
     */
    private final List<String> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private GameServer server;
    private UnityPlayerActivity activity;

    @Before
    public void startServer() throws Exception {
        // A fresh server per test, so server.calls holds only this test's requests.
        server = GameServer.start();
    }

    /** The bridge needs the game screen; the cache and the logs do not. */
    private void launch() {
        // setup runs create, start and resume, so the screen is fully up before the bridge is
        // used.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        Robo.endProcess(server, activity);
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so posted ad
        // callbacks happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String bridge(String method, int id) {
        // Builds the message key Unity would receive, e.g. bridge("OnAdLoaded", 2) is
        // "AndroidAdBridge(Clone).OnAdLoaded(2)".
        return "AndroidAdBridge(Clone)." + method + "(" + id + ")";
    }

    /** A listener that notes the name of each call, as the mediation SDK's would act on it. */
    private <T> T listener(Class<T> type) {
        // Every interface method only records its name and returns the boolean from events.add, so
        // this suits listener interfaces whose methods return nothing.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> events.add(method.getName())));
    }

    /** The mediation SDK asks ads.cache for one "fb" ad. */
    private AdManager loadCached(int placement, String adId, int type) {
        // A single ad source on network fb; placement and adId keep each test's prices apart, and
        // type is passed to AdInfo unchanged.
        AdManager manager = new AdManager(context, new AdConfig(), placement, List.of(new AdInfo(adId, "fb", type)));
        manager.setListener(listener(AdListener.class));
        manager.loadAds();
        // Idles so the asynchronous load and its callbacks finish before the manager is returned.
        idle();
        return manager;
    }

    @Test
    public void adsLoadAndShowThroughTheBridge() throws Exception {
        launch();
        // 1 is a direct request, 2 takes the cached fullscreen path.
        for (int id : new int[] {1, 2}) {
            UnityAdBridge.loadAd(id);
            // Asking twice before idling must still give exactly one OnAdLoaded, as the next
            // assert checks.
            UnityAdBridge.loadAd(id);
            idle();
            assertEquals(1, unityGot(bridge("OnAdLoaded", id)));
            assertTrue(UnityAdBridge.isAdLoaded(id));
            assertTrue(UnityAdBridge.isAdLoadedWhenShow(id));
            UnityAdBridge.showAd(id);
            idle();
            assertEquals(1, unityGot(bridge("OnAdClosed", id)));
            // Showing uses the ad up, so the id is no longer loaded until it is requested again.
            assertFalse(UnityAdBridge.isAdLoaded(id));
        }

        // A fullscreen id also counts as loaded while ads.cache keeps a live ad for it.
        FacebookBidder.setPrice("4_bridge", 25);
        // A priced fb ad for placement 4; as the cache test below shows, reportShown is what moves
        // such an ad on from onReady to onLoaded.
        loadCached(4, "4_bridge", 1).reportShown();
        idle();
        assertTrue(UnityAdBridge.isAdLoaded(4));
        assertTrue(UnityAdBridge.isLoadAdOnVideoClose(4));

        UnityAdBridge.logMsg("level 3 done");
        // The bridge's log call must produce exactly one unity_log entry with the text as given.
        assertEquals(1, logged("unity_log", "level 3 done"));
    }

    @Test
    public void failuresClicksAndRewardsReachUnity() throws Exception {
        launch();
        for (int id : new int[] {7, 3}) {
            // The failure applies to one load only; the second loadAd below relies on the next
            // load succeeding.
            LoadedAdStore.getInstance().failNextLoad();
            UnityAdBridge.loadAd(id);
            idle();
            assertEquals(1, unityGot(bridge("OnAdFailure", id)));
            UnityAdBridge.loadAd(id);
            idle();
            assertEquals(1, unityGot(bridge("OnAdLoaded", id)));

            // The listener the bridge registered for this id is taken from the store and called
            // directly, as the mediation SDK would call it.
            c.d.a.e.c.MediationAdListener sdk = LoadedAdStore.getInstance().listener(id);
            sdk.onAdClicked(new c.d.a.e.d.LoadedAd());
            sdk.onRewarded();
            assertEquals(1, unityGot(bridge("OnAdClicked", id)));
            assertEquals(1, unityGot(bridge("OnAdRewarded", id)));
        }
        // Only 3 of the two has a Firebase click event.
        assertEquals(1, logged("FirebaseAnalytics").stream().filter(m -> m.contains("_ad_click")).count());
        // The click for id 3 is logged under the event name revive_ad_click with null parameters.
        assertEquals(1, logged("FirebaseAnalytics", "logEvent revive_ad_click null"));
    }

    @Test
    public void withoutNetworkEveryEntryReturnsEarly() throws Exception {
        launch();
        UnityAdBridge.loadAd(5);
        idle();
        assertTrue(UnityAdBridge.isAdLoaded(5));

        // Clearing the active network makes the bridge treat the device as offline, even though an
        // ad for 5 is loaded.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(UnityAdBridge.isAdLoaded(5));
        assertFalse(UnityAdBridge.isAdLoadedWhenShow(5));
        UnityAdBridge.showAd(5);
        UnityAdBridge.loadAd(6);
        idle();
        // Zero counts prove that neither the show nor the new load reached Unity while offline.
        assertEquals(0, unityGot(bridge("OnAdClosed", 5)));
        assertEquals(0, unityGot(bridge("OnAdLoaded", 6)));
    }

    @Test
    public void biddingCacheKeepsPricedAdsFor50Minutes() throws Exception {
        FacebookBidder.setPrice("9_rv", 25);
        AdManager rewarded = loadCached(9, "9_rv", 5);
        // A positive bid makes the ad ready and stores its price for the placement in PriceCache;
        // onLoaded has not come yet.
        assertEquals(List.of("onReady"), events);
        assertEquals(25, PriceCache.getPrice(9), 0);

        // The bid is reported once: won, and the dismiss after it reports nothing.
        rewarded.reportShown();
        rewarded.reportDismiss();
        idle();
        assertEquals(List.of("onReady", "onLoaded"), events);
        assertEquals(1, logged("FbBidder", "win notice 9_rv 25.0"));
        assertEquals(0, logged("FbBidder", "loss notice 9_rv 25.0"));
        // AdManager.getPrice reports the same 25 while the entry is live.
        assertEquals(25, AdManager.getPrice(9), 0);

        // Shown: the impression drops the entry and reports revenue at 25.
        assertTrue(AdManager.canShow(9));
        idle();
        assertEquals(List.of("onReady", "onLoaded", "onRewarded", "onClosed"), events);
        assertEquals(1, logged("RevenueReporter", "fb imp 9_rv 9"));
        assertFalse(AdManager.canShow(9));
        assertEquals(0, AdManager.getPrice(9), 0);

        // An interstitial at 10: the impression is reported, revenue is not.
        FacebookBidder.setPrice("8_in", 10);
        loadCached(8, "8_in", 1).reportShown();
        idle();
        assertTrue(AdManager.canShow(8));
        idle();
        // The interstitial impression goes to EventReporter; its message ends with a space and is
        // matched exactly.
        assertEquals(1, logged("EventReporter", "fb imp 8_in 8 "));
        assertEquals(0, logged("RevenueReporter").stream().filter(m -> m.contains("8_in")).count());
        assertEquals(0, AdManager.getPrice(8), 0);

        // Lost bid; then a loaded ad that expires after 50 minutes.
        events.clear();
        rewarded.loadAds();
        idle();
        // With the fresh load not shown, dismissing reports the loss, and the second dismiss adds
        // nothing, as the count of 1 shows.
        rewarded.reportDismiss();
        rewarded.reportDismiss();
        assertEquals(1, logged("FbBidder", "loss notice 9_rv 25.0"));
        rewarded.loadAds();
        idle();
        rewarded.reportShown();
        idle();
        // Each of the two loads gave onReady, and only the shown one went on to onLoaded.
        assertEquals(List.of("onReady", "onReady", "onLoaded"), events);
        // After 49 of the 50 minutes the price is still held; one more minute expires it and the
        // ad can no longer be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(49));
        assertEquals(25, AdManager.getPrice(9), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, AdManager.getPrice(9), 0);
        assertFalse(AdManager.canShow(9));

        events.clear();
        // This request ends in onFailed alone and never reaches onReady.
        loadCached(10, "", 1);
        assertEquals(List.of("onFailed"), events);
    }

    @Test
    public void eachRequestLoadsOnItsOwnBidAndNoEarlierOne() throws Exception {
        // An unsupported request after a supported one loads nothing more.
        FacebookBidder.setPrice("13_rv", 25);
        // Three entries, a priced fb one, one on another network and a second fb one of another
        // type, yield only a single onReady.
        AdManager manager = new AdManager(context, new AdConfig(), 13,
                List.of(new AdInfo("13_rv", "fb", 5), new AdInfo("13_x", "other", 5), new AdInfo("13_y", "fb", 3)));
        manager.setListener(listener(AdListener.class));
        manager.loadAds();
        idle();
        assertEquals(List.of("onReady"), events);

        // An ad loaded again with no bid keeps none of its earlier bid to report.
        RewardedVideoAd ad = new RewardedVideoAd(context, new AdConfig(), 14, "14", "13_rv");
        ad.load();
        idle();
        // Setting -1 before the second load leaves that load without a bid, so the earlier 25 must
        // not survive into the report.
        FacebookBidder.setPrice("13_rv", -1);
        ad.load();
        idle();
        ad.reportShown();
        idle();
        assertEquals(0, ad.getPrice(), 0);
        assertEquals(0, logged("FbBidder", "win notice 13_rv 25.0"));
    }

    @Test
    public void biddingInterstitialLoadsOnAPositiveBidOnly() throws Exception {
        FacebookBidder.setPrice("bid_30", 30);
        FacebookBidder.setPrice("bid_0", 0);
        // Two interstitials that differ only in placement and bid, 30 and 0.
        BiddingInterstitial paid = new BiddingInterstitial(context, 11, "app", "bid_30");
        BiddingInterstitial free = new BiddingInterstitial(context, 12, "app", "bid_0");
        for (BiddingInterstitial ad : List.of(paid, free)) {
            ad.setListener(listener(InterstitialListener.class));
            ad.load();
        }
        idle();
        // Only the 30 bid loads; the zero bid gives no listener call at all.
        assertEquals(List.of("onLoaded"), events);
        assertSame(paid, BiddingInterstitial.getInstance(11));
        assertTrue(paid.isReady());
        assertEquals(1, logged("FbBidder", "win notice bid_30 30.0"));
        // The losing ad is not registered, so getInstance finds nothing for 12, yet its loss
        // notice is still sent.
        assertNull(BiddingInterstitial.getInstance(12));
        assertEquals(1, logged("FbBidder", "loss notice bid_0 0.0"));
    }

    @Test
    public void impressionLogsReachTheServer() throws Exception {
        // Sets the installer, which the log then reports as its source.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        AdLogUtils.onImpression("home_banner", 3, 2);
        // The upload is asynchronous, so the test waits until the server has recorded the call.
        await(() -> !server.calls("log/foobar").isEmpty());
        // The data param is itself JSON text whose data array holds the log entries.
        JSONObject log = new JSONObject(server.calls("log/foobar").get(0).params.get("data"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(1, log.getInt("logType"));
        assertEquals("home_banner", log.getString("placement"));
        assertEquals("com.android.vending", log.getString("source"));
        assertEquals(1, log.getInt("count"));
        // slotId joins the two numbers passed to onImpression with a dash: 3 and 2 give "3-2".
        assertEquals("3-2", log.getString("slotId"));

        AdLogUtils.sendImpressionLog("home_banner", "fb", 1);
        // sendImpressionLog writes a comma-separated line of placement, imp, network and count,
        // with a trailing comma.
        assertEquals(1, logged("EventLogger", "home_banner,imp,fb,1,"));
    }
}
