package com.action.hero.spin;

import static com.action.hero.spin.Robo.await;
import static com.action.hero.spin.Robo.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.action.hero.spin.adbridge.UnityAdBridge;
import com.action.hero.spin.analytics.StatReporter;
import com.action.hero.spin.receiver.RftReceiver;
import com.action.hero.spin.service.SyncService;
import com.android.billingclient.api.BillingClient;

import de.greenrobot.event.EventBus;
import gameserver.GameServer;
import lib.sdk.event.model.KeywordEvent;
import sdk.core.push.event.NotifyCheckEvent;
import sdk.core.push.model.data.NotifyRequest;
import sdk.lib.common.codec.ShiftCipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The other jobs: store, ads, notifications, referrer and sync reports, Unity's codec. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    private GameServer server;
    private UnityPlayerActivity activity;

    @Before
    public void launch() throws Exception {
        server = GameServer.start();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // As if the process ended: the next test's application is the only one listening.
        EventBus.getDefault().unregister(MyApplication.instance);
        EventBus.getDefault().unregister(activity);
        server.stop();
        System.clearProperty("api.base.url");
    }

    @Test
    public void purchasesFailUnpaidAndVerifiedNoAdsUnlocks() throws Exception {
        assertNull(UnityPlayerActivity.getSkuPrice("no_ads"));
        BillingClient.addProduct("no_ads", "$2.99");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("$2.99", UnityPlayerActivity.getSkuPrice("no_ads"));

        UnityPlayerActivity.buyCredits("no_ads");
        await(() -> unityGot("PaymentController(Clone).PaymentFailure()") > 0);
        assertFalse(UnityPlayerActivity.getRemoveAdsUnlocked());

        BillingClient.payNextFlow();
        UnityPlayerActivity.buyCredits("no_ads");
        await(() -> unityGot("PaymentController(Clone).PaymentSuccess(no_ads)") > 0);
        assertTrue(UnityPlayerActivity.getRemoveAdsUnlocked());
        assertEquals("1", server.calls("pay/verify").get(0).params.get("type"));
    }

    @Test
    public void adsLoadAndShowThroughTheBridge() throws Exception {
        UnityAdBridge.loadAd(2);
        UnityAdBridge.loadAd(1);
        await(() -> unityGot("AndroidAdBridge(Clone).OnAdLoaded(2)") > 0
                && unityGot("AndroidAdBridge(Clone).OnAdLoaded(1)") > 0);
        assertTrue(UnityAdBridge.isAdLoaded(2));
        UnityAdBridge.showAd(2);
        await(() -> unityGot("AndroidAdBridge(Clone).OnAdClosed(2)") > 0);
        assertFalse(UnityAdBridge.isAdLoaded(2));
    }

    @Test
    public void notificationIsShownOutsideQuietHoursAndOpensTheGame() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Quiet all day: skipped.
        EventBus.getDefault().post(new NotifyCheckEvent(new NotifyRequest(0, 24, 3, 0, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        NotifyRequest request = new NotifyRequest(0, 0, 3, 0, 0);
        EventBus.getDefault().post(new NotifyCheckEvent(request));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());
        assertTrue(request.getLastShown() > 0);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        int type = opened.getIntExtra(UnityPlayerActivity.EXTRA_NOTIFICATION_CATEGORY, 0);
        Robolectric.buildActivity(UnityPlayerActivity.class, opened).setup();
        assertEquals(type == 9, UnityPlayerActivity.isFromDailyChallengeNotify());
        assertEquals(type != 9, UnityPlayerActivity.isFromMissionNotify());
    }

    @Test
    public void referrerAndSyncReportsReachTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new RftReceiver().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=test"));
        SyncService.syncAll(context);
        await(() -> !server.calls(StatReporter.PRIMARY_REPORT_PATH).isEmpty()
                && !server.calls(StatReporter.REFERRER_PATH).isEmpty());
        assertEquals("utm_source=test", server.calls(StatReporter.REFERRER_PATH).get(0).params.get("refer"));
        assertFalse(server.calls("log/online").isEmpty());
    }

    @Test
    public void keywordGoesToUnityAndUnityCodecsWork() {
        EventBus.getDefault().post(new KeywordEvent("spin"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityGot("GameMaster(Clone)/BridgeChecker.OnReferKeyword(spin)") > 0);
        assertEquals("spin", UnityPlayerActivity.getUserKeyword());

        // EUD takes Base64 of the +15-shifted text; EUDD gives the Base64 text shifted +15.
        String shifted = ShiftCipher.shift("{\"level\":3}", 15);
        assertEquals("{\"level\":3}", UnityPlayerActivity.EUD(Base64.encodeToString(shifted.getBytes(), Base64.NO_WRAP)));
        assertEquals("", UnityPlayerActivity.EUD("%%"));
        String encoded = ShiftCipher.shift(UnityPlayerActivity.EUDD("{\"level\":3}"), -15);
        assertEquals("{\"level\":3}", new String(Base64.decode(encoded, Base64.NO_WRAP)));
    }
}
