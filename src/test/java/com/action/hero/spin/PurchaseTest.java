/*
 * Tests buying in-app products end to end through UnityPlayerActivity's static calls. The billing
 * stub sells the two products registered in @Before, and a local GameServer answers pay/verify.
 * build() makes an activity without starting it and records it for teardown. Tests then step
 * through the lifecycle to show what works before and after resume. Results come from three
 * sources: the messages Unity received, the pack counter in player prefs, and the
 * launchBillingFlow lines the billing stub logs. await polls for outcomes that arrive on other
 * threads.
 */
package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** In-app purchases end to end: buyCredits, the server check, prices, purchases found owned. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * The message Unity receives when a purchase fails, whatever the cause.
     */
    private static final String FAILURE = "PaymentController(Clone).PaymentFailure()";

    private final List<UnityPlayerActivity> launched = new ArrayList<>();
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // The catalog answer returns these prices, and the price test reads them back.
        BillingClient.addProduct("pack_medium", "$4.99");
        BillingClient.addProduct("no_ads", "$2.99");
    }

    @After
    public void stopServer() {
        Robo.endProcess(server, launched.toArray());
    }

    private ActivityController<UnityPlayerActivity> build() {
        // No lifecycle step has run yet; each test decides how far to drive it.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        launched.add(controller.get());
        return controller;
    }

    private static String success(String sku) {
        return "PaymentController(Clone).PaymentSuccess(" + sku + ")";
    }

    private static int packCount() {
        // Reads 0 until a pack has been counted.
        return MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0);
    }

    private static long flows() {
        // Counts the flows the billing stub started, so a purchase refused before reaching the
        // store shows up as 0.
        return ShadowLog.getLogsForTag("BillingClient").stream().filter(i -> i.msg.startsWith("launchBillingFlow")).count();
    }

    @Test
    public void unpaidOrNotReadyPurchaseFailsAndCountsNothing() throws Exception {
        ActivityController<UnityPlayerActivity> controller = build().create();
        // After create alone, the purchase fails at once, without any billing flow.
        UnityPlayerActivity.buyCredits("pack_medium");
        assertEquals(1, unityGot(FAILURE));
        assertEquals(0, flows());

        controller.start().resume().visible();
        // Once resumed, a flow does start, but no payNextFlow preceded it, so it ends unpaid and
        // fails asynchronously.
        UnityPlayerActivity.buyCredits("pack_medium");
        await(() -> unityGot(FAILURE) == 2);
        assertEquals(1, flows());
        assertEquals(0, packCount());
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());
    }

    @Test
    public void paidPackIsCountedOnceAndMakesTheUserPaying() throws Exception {
        build().setup();
        for (int i = 1; i <= 2; i++) {
            // The lambda below needs an effectively final copy of i.
            int bought = i;
            BillingClient.payNextFlow();
            UnityPlayerActivity.buyCredits("pack_medium");
            await(() -> unityGot(success("pack_medium")) == bought);
            // Each pack_medium adds 5 to the counter: 5 after the first purchase, 10 after the
            // second.
            assertEquals(5 * i, packCount());
        }
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());
        // Packs are credited without any call to the verify endpoint.
        assertTrue(server.calls("pay/verify").isEmpty());

        // A fresh activity started after paid packs turns remove-ads on. The counter stays at 10,
        // so nothing is credited twice.
        build().setup();
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        assertEquals(10, packCount());
    }

    @Test
    public void verifiedProductFollowsTheServerAndTheTimeoutRule() throws Exception {
        build().setup();
        // Set to 1, the server's verify answer makes the no_ads purchase fail.
        server.consumptionState = 1;
        BillingClient.payNextFlow();
        UnityPlayerActivity.buyCredits("no_ads");
        await(() -> unityGot(FAILURE) > 0);
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());

        server.consumptionState = 0;
        BillingClient.payNextFlow();
        UnityPlayerActivity.buyCredits("no_ads");
        await(() -> unityGot(success("no_ads")) == 1);
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getBoolean("removed_ad", false));
        // Index 1 is the second verify call, the one that succeeded.
        assertEquals("1", server.calls("pay/verify").get(1).params.get("type"));
        // no_ads never touches the pack counter.
        assertEquals(0, packCount());

        // No answer within 5 s: a GPA order id counts as paid, another fails; the late answer changes nothing.
        int failures = unityGot(FAILURE);
        answerLate(null);
        assertEquals(2, unityGot(success("no_ads")));
        assertEquals(failures, unityGot(FAILURE));
        answerLate("12999763169054705758.1371079406387615");
        assertEquals(2, unityGot(success("no_ads")));
        assertTrue(unityGot(FAILURE) > failures);
    }

    /** Buys no_ads under this order id (null: a GPA one) while the server holds its answer past 5 s. */
    private void answerLate(String orderId) throws Exception {
        // Saved so the wait below can detect the new verify call.
        int calls = server.calls("pay/verify").size();
        server.holdVerify = true;
        BillingClient.payNextFlow(orderId);
        UnityPlayerActivity.buyCredits("no_ads");
        await(() -> server.calls("pay/verify").size() > calls);
        // Advances the main looper clock past the 5 s limit while the server still holds its
        // answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.holdVerify = false;
        // Waits until the AsyncTask pool has no running task, which means the held answer has come
        // back.
        await(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Runs anything the late answer queued on the main thread, so the checks that follow see
        // whether it changed the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pricesComeWithTheCatalogAnswer() {
        ActivityController<UnityPlayerActivity> controller = build().create();
        // Before resume no catalog answer has arrived, so prices and details are both null.
        assertNull(UnityPlayerActivity.getSkuPrice("no_ads"));
        assertNull(UnityPlayerActivity.getSkuDetails("no_ads"));

        controller.start().resume().visible();
        assertEquals("$2.99", UnityPlayerActivity.getSkuPrice("no_ads"));
        assertEquals("$4.99", UnityPlayerActivity.getSkuDetails("pack_medium").getPrice());
        // A product that was never registered has neither a price nor details.
        assertNull(UnityPlayerActivity.getSkuPrice("gold_chest"));
        assertNull(UnityPlayerActivity.getSkuDetails("gold_chest"));
        assertTrue(UnityPlayerActivity.isNoAdsPriceSku("no_ads"));
        assertFalse(UnityPlayerActivity.isNoAdsPriceSku("pack_medium"));
    }

    @Test
    public void ownedPurchasesFoundAtStartOrResumeAreDelivered() throws Exception {
        // A new process, where no buy is under way.
        UnityPlayerActivity.sVerifyEnabled = false;
        own("no_ads");
        own("pack_medium");
        ActivityController<UnityPlayerActivity> controller = build().setup();
        assertEquals(1, unityGot(success("no_ads")));
        // An owned pack is credited to the counter, but no success message is sent to Unity.
        assertEquals(0, unityGot(success("pack_medium")));
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        assertEquals(5, packCount());
        assertTrue(server.calls("pay/verify").isEmpty());

        // Owned purchases are looked up again on resume, so this pack raises the count from 5 to
        // 10.
        own("pack_medium");
        controller.pause().resume();
        assertEquals(10, packCount());
    }

    /** A purchase paid in the store earlier and never consumed. */
    private static void own(String sku) {
        // The flow runs on a separate client with an empty listener, so the purchase is paid and
        // owned without any activity seeing it.
        BillingClient.payNextFlow();
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((code, purchases) -> { }).build()
                .launchBillingFlow(null, sku);
    }
}
