/*
 * Hosts the Unity game view full screen and connects it to Android services: lifecycle, key and
 * touch events go to the UnityPlayer, while static methods give the game billing, analytics,
 * config fetches, sharing, vibration and a server-synced clock. One live instance is published in
 * sPlayerActivity during onCreate and cleared in onDestroy, and most static helpers reach instance
 * state through it. onCreate shows a splash with an animated progress bar, creates the billing
 * manager, then starts a timestamp sync and a remote config fetch. Billing is usable only after
 * notifyBillingManagerReady, which loads SKU prices and existing purchases into the state that
 * getSkuPrice, getSkuDetails and purchase read.
 */
package com.action.hero.spin;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.action.hero.spin.adbridge.LevelBridge;
import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.analytics.FirebaseAnalyticsHelper;
import com.action.hero.spin.billing.BillingHelper;
import com.action.hero.spin.billing.core.BillingActivityCallback;
import com.action.hero.spin.billing.core.BillingManager;
import com.action.hero.spin.model.ConfigResponse;
import com.action.hero.spin.notification.UserNotificationManager;
import com.action.hero.spin.service.ConfigObjectLoader;
import com.action.hero.spin.task.RiverConfigTask;
import com.action.hero.spin.task.TimestampSyncTask;
import com.action.hero.spin.util.AppEventHelper;
import com.action.hero.spin.util.PrefsHelper;
import com.action.hero.spin.util.RatingHelper;
import com.action.hero.spin.util.RemoteConfigManager;
import com.action.hero.spin.util.Utility;
import com.action.hero.spin.util.VibrationHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import lib.sdk.event.model.KeywordEvent;
import org.json.JSONException;
import org.json.JSONObject;
import sdk.lib.common.channel.ChannelHelper;
import sdk.lib.common.codec.ShiftCipher;
import sdk.lib.common.device.DeviceUtils;

/**
 * Implements BillingActivityCallback so the billing layer can read the manager and report
 * readiness and successful purchases back to this activity.
 */
public class UnityPlayerActivity extends LoginLogActivity implements BillingActivityCallback {
    public AppEventsLogger mEventLogger;
    ProgressBar progressbar;
    private MediaPlayer mPlayer;
    /**
     * Set in onCreate when the stored pack count is positive, or when a no-ads SKU is bought; the
     * game reads it through getRemoveAdsUnlocked.
     */
    private boolean mIsRemoveAdsUnlocked;

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Adds the SKU's pack count to the running total in player prefs, so a stored total of 2 and a
     * SKU worth 3 gives 5; onCreate treats any total above zero as ads removed. A no-ads SKU also
     * sets the flag and the "removed_ad" preference at once.
     */
    @Override
    public void onPurchaseSuccess(String sku) {

        SharedPreferences preferences = MyApplication.instance.getPlayerPrefs();
        int count = preferences.getInt("iap_pack_count", 0) + BillingHelper.getPackCount(sku);
        preferences.edit().putInt("iap_pack_count", count).apply();

        if (BillingHelper.getNoAdsSkus().contains(sku)) {
            mIsRemoveAdsUnlocked = true;
            PrefsHelper.setBoolean(getApplicationContext(), "removed_ad", true);
        }
    }

    /**
     * Marks billing ready, which purchase checks before it starts a flow, then loads in-app SKU
     * details and the current purchases.
     */
    @Override
    public void notifyBillingManagerReady() {
        mBillingManagerIsReady = true;
        querySkuDetails();
        queryPurchases();
    }

    private CallbackManager callbackManager;
    LoginButton loginButton;
    static boolean mLoadingTestConfig = false;

    /**
     * Returns the stored config at once and refreshes it in the background when needed. A fetch
     * starts when forced, when nothing is stored, or when the time since the last fetch is longer
     * than the stored expiry in seconds; an expiry of 3600 means any gap above 3,600,000 ms. An
     * unforced fetch is also skipped while mLoadingTestConfig is true. The value returned is the
     * one read before the task starts, so a new fetch shows up only on a later call.
     */
    public static String CheckRiverTask(boolean isForce) {
        String cfg = PrefsHelper.getString(MyApplication.instance, "key_rv_cfg");
        long lastFetchTime = PrefsHelper.getLong(MyApplication.instance, "rv_last_time");
        long expireTime = PrefsHelper.getLong(MyApplication.instance, "rv_expire_time");

        if(isForce || TextUtils.isEmpty(cfg) || System.currentTimeMillis() - lastFetchTime > expireTime * 1000) {

            if(!mLoadingTestConfig || isForce) {
                new RiverConfigTask(MyApplication.instance, new LoadingFlagCallback()).executeTask();
            }
        }
        return cfg;
    }

    /**
     * Compares the current boot time with the one last stored; only when they differ are two other
     * stored values reset to -1.
     */
    private static void resetBootTime() {
        long bootTime = getBootTime();
        long lastRecordedBootTime = PrefsHelper.getLong(sPlayerActivity, "S1ZfbGFzdEJvb3RUaW1l");

        if (bootTime != lastRecordedBootTime) {
            PrefsHelper.setLong(sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1w", -1);
            PrefsHelper.setLong(sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1l", -1);
        }
    }
    /**
     * getTimestamp treats this and elapsedBaseTime as a pair: server time in seconds and the
     * elapsed-realtime seconds that go with it. Both are -1 while no sync result is held.
     */
    static long serverTimeBase = -1;
    static long elapsedBaseTime = -1;
    /**
     * 获取启动时间
     * @return boot time
     */
    public static long getBootTime() {
        // Wall-clock milliseconds minus milliseconds since boot, in whole seconds; a current time
        // of 10,000,000 ms and 4,000,000 ms since boot gives 6000.
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }
    public static int mNtfId = 0;
    public static boolean mIsFromNtf = false;
    public static void purchaseSuccess(String sku) {

    }
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        mUnityPlayer.configurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        FirebaseAnalyticsHelper.getInstance(this);

        // Checks first because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Published early so handleIntent and the static helpers can already reach this instance.
        sPlayerActivity = this;
        handleIntent(getIntent(), false);
        // The player is created before the layout is set so it can be added to unity_player_layout
        // and take input focus.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(R.layout.unity_activity);

        FrameLayout layout = findViewById(R.id.unity_player_layout);
        layout.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        onShowSplash();
        hiddenView = findViewById(R.id.hidden_text);
        // 标识是否付费用户
        if (MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0) > 0) {
            mIsRemoveAdsUnlocked = true;
        }
        // PurchaseManager receives billing updates; purchase later uses it to mark an order
        // pending or failed.
        mBillingUpdater = new PurchaseManager(this);
        mBillingManager = new BillingManager(this, mBillingUpdater);
        mEventLogger = AppEventsLogger.newLogger(this);

        checkLevelData();

        int totalTimes = MyApplication.instance.getPlayerPrefs().getInt("iap_pack_count", 0);
        Bundle bundle = new Bundle();
        bundle.putString("totalCount", "" + totalTimes);

        FirebaseAnalyticsHelper.getInstance(this);
        FirebaseAnalyticsHelper.sendEvent("login", bundle);

        // The boot-time check runs before syncTimestamp, which clears the in-memory bases and
        // starts a new sync.
        resetBootTime();
        syncTimestamp(true);
        RemoteConfigManager.getInstance();
        RemoteConfigManager.getInstance().fetch(true);

    }

    /**
     * Clears both bases first, so getTimestamp returns -1 until a new sync result is stored, then
     * starts the sync task with a callback that knows whether this is the initial call.
     */
    private static void syncTimestamp(boolean isInit) {
        serverTimeBase = -1;
        elapsedBaseTime = -1;
        new TimestampSyncTask(sPlayerActivity, new TimestampSyncCallback(isInit)).executeTask();
    }

    /**
     * Reads the density from the current display when an activity exists; otherwise returns 160.
     */
    private static float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        if (sPlayerActivity != null) {
            sPlayerActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.density;
        } else {
            return 160;
        }
    }

    /**
     * The level config and user tag are requested only once a usable client id exists; an empty id
     * or the literal "null" skips both.
     */
    private void checkLevelData() {
        String key = DeviceUtils.getClientId(MyApplication.instance.getApplicationContext());
        if (!TextUtils.isEmpty(key) && !"null".equalsIgnoreCase(key)) {
            queryUserTag(true);
            LevelBridge.reqLevelCf();
        }
    }

    /**
     * Clears the static references first so the static helpers stop using this instance. It then
     * quits Unity, drops the EventBus registration, releases billing and cancels the pending
     * splash hide. A SecurityException from quit is swallowed so the rest of the teardown still
     * runs.
     */
    @Override
    protected void onDestroy() {
        mIsFromNtf = false;
        sPlayerActivity = null;
        try {
            mUnityPlayer.quit();
        } catch (SecurityException e) {
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mBillingManager) {
            mBillingManager.destroy();
            mBillingManager = null;
        }

        if (null != delayHandler) {
            delayHandler.removeCallbacks(delayRunnable);
            delayHandler = null;
            delayRunnable = null;
        }
        super.onDestroy();
        onHideSplash();

    }

    /**
     * EventBus delivers events to methods with this name on the main thread. A non-empty keyword
     * is stored as SP_FIRST_LAUNCHER_KEYWORD, which getUserKeyword returns later, reported to both
     * analytics helpers, and passed to the game object's OnReferKeyword handler.
     */
    public void onEventMainThread(KeywordEvent event) {
        if (event == null) {
            return;
        }
        String keyword = event.keyword;
        if (!TextUtils.isEmpty(keyword)) {
            MyApplication.instance.getPlayerPrefs().edit().putString("SP_FIRST_LAUNCHER_KEYWORD", keyword).apply();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            FirebaseAnalyticsHelper.getInstance(sPlayerActivity);
            FirebaseAnalyticsHelper.sendEvent("UserKeyword", bundle, "keyword", keyword);
            AnalyticsHelper.sendEvents("UserKeyword", keyword, "");
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnReferKeyword", keyword);
        }
    }

    /**
     * Pauses Unity and stores the pause time in milliseconds as last_play_time in the package's
     * ".v2.playerprefs" file.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        mIsRunning = false;

        getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
                .putLong("last_play_time", System.currentTimeMillis()).apply();
    }

    /**
     * True between onResume and onPause.
     */
    public static boolean mIsRunning = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Purchases are checked again on each resume, but only when the billing client reports
            // OK; a NullPointerException from the query is logged and the resume goes on.
            if (null != mBillingManager && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
                try {
                    // 检查订单
                    mBillingManager.queryPurchases();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            mUnityPlayer.resume();
            mIsRunning = true;
            queryUserTag(false);

        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }



    public static void vibrate(int millis) {
        if (null != sPlayerActivity) {
            VibrationHelper.vibrate(sPlayerActivity, millis);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed on; lower trim levels leave Unity alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        super.onWindowFocusChanged(b);
        mUnityPlayer.windowFocusChanged(b);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multiple-repeat key events do not arrive through onKeyDown or onKeyUp, so they are
        // forwarded here.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is never called, so every key is handled only by Unity and its return value
        // becomes the result.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * The single live instance; many static helpers use it without a null check, so they need the
     * activity to be alive.
     */
    public static UnityPlayerActivity sPlayerActivity;
    protected UnityPlayer mUnityPlayer;
    View hiddenView;

    public static String getSkuPrice(String sku) {
        // Returns the formatted price from loaded SKU details, or null while details are not
        // loaded or the SKU is unknown.
        if (sPlayerActivity.mSkuPrices != null && sPlayerActivity.mSkuPrices.get(sku) != null) {
            return sPlayerActivity.mSkuPrices.get(sku).getPrice();
        } else
            return null;
    }

    public static void logEvent(String eventName) {
        AppEventHelper.logEvent(sPlayerActivity.mEventLogger, eventName);
    }

    public static void logEvent(String eventName, String key, String value) {
        AppEventHelper.logValueEvent(sPlayerActivity.mEventLogger, eventName, key, value);
    }

    public static boolean isUserBehaviorLogEnable() {
        return RemoteConfigManager.getInstance().isUserBehaviorLogEnable();
    }

    public static String getUserKeyword() {
        return MyApplication.instance.getPlayerPrefs().getString("SP_FIRST_LAUNCHER_KEYWORD", "");
    }

    public static String getVersionName() {
        return Utility.getAppVersionName(sPlayerActivity);
    }

    public static void recordFirstWin() {

    }

    public static void queryUserTag(boolean isLater) {

    }

    public static void showToast(String msg) {
        if (null != sPlayerActivity) {
            Toast.makeText(sPlayerActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareApp() {
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                sPlayerActivity.getResources().getString(R.string.share_app_text, sPlayerActivity.getString(R.string.app_name), sPlayerActivity.getPackageName()));
        sendIntent.setType("text/plain");
        sPlayerActivity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    public static void sendFeedback() {
        Utility.sendEmailToOffical(sPlayerActivity,
                sPlayerActivity.getString(R.string.feedback_email_subject, DeviceUtils.getAndroidId(sPlayerActivity))
                + "(" + Build.BRAND + " " + Build.MODEL + "_" + Build.VERSION.RELEASE
                + "_" + Utility.getAppVersionName(sPlayerActivity) + "_" + ChannelHelper.getChannel(sPlayerActivity) + ")");
    }

    public static void rateUs() {
        RatingHelper.rateApp(sPlayerActivity);
    }

    public static String getDataFilesDir() {
        return sPlayerActivity.getFilesDir().getAbsolutePath();
    }

    /**
     * Posts six HapticFeedbackTask runs at 30 ms steps, 30 to 180 ms after the call, because count
     * is raised before each post and the loop continues through count 6. It runs only when the
     * activity and its hidden view exist. new Handler() binds to the caller's looper, so it must
     * be called on a thread that has one.
     */
    public static void performHapticFeedback(){
        if(sPlayerActivity != null &&  sPlayerActivity.hiddenView != null){
            int delay = 30;
            int count =0;
            do{
                count++;
                new Handler().postDelayed(new HapticFeedbackTask(), count * delay);
            }while(count <= 5);
        }
    }

    public interface FbInfoCallback {
        void onSuccess();

        void onFailure();
    }

    FbInfoCallback gotFbInfoCallback = new NoOpActivityCallback(this);
    public static void hideAndroidSplash() {
        if (null != sPlayerActivity) {
            sPlayerActivity.onHideSplash();
        }
    }


    /**
     * Does nothing without a live activity; otherwise the runnable is wrapped in SafeRunnable and
     * posted to the UI thread.
     */
    protected static void runSafelyOnUiThread(Runnable runnable) {
        if (null == sPlayerActivity) {
            return;
        }

        sPlayerActivity.runOnUiThread(new SafeRunnable(runnable));
    }

    /**
     * Acts only while the splash views exist. It cancels the 10-second fallback hide so that it
     * cannot fire later, then runs the splash animation on the UI thread of Unity's current
     * activity; any exception is swallowed.
     */
    public void onHideSplash() {

        try {
            if (spView != null && progressbar != null) {
                if (delayHandler != null && delayRunnable != null) {
                    delayHandler.removeCallbacks(delayRunnable);
                    delayHandler = null;
                    delayRunnable = null;
                }

                UnityPlayer.currentActivity.runOnUiThread(new SplashAnimationRunnable(this));
            }
        } catch (Exception e) {
        }
    }

    public static boolean isNoAdsPriceSku(String sku) {
        return BillingHelper.isNoAdsSku(sku);
    }

    /**
     * Drops the player reference after stopping it, so later calls do nothing.
     */
    final void stopSound() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }

    /**
     * Reads an integer flag from the fetched config JSON and returns true only when it is 1; no
     * config, a missing key or bad JSON all give false.
     */
    public static boolean isVungleFucOpen() {
        UnityPlayerActivity self = sPlayerActivity;
        if (null != self && !TextUtils.isEmpty(self.mConfigString)) {
            try {
                int status = new JSONObject(sPlayerActivity.mConfigString).getInt("vungle_ad");
                return status == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }private PurchaseManager mBillingUpdater;

    private RelativeLayout mLayout;

    /**
     * Decodes with the MIME Base64 decoder, which accepts line breaks, builds a string with the
     * platform default charset, then shifts it by -15 with ShiftCipher. Any failure is logged and
     * gives an empty string.
     */
    public static String EUD(String str) {
        try {
            byte[] dec = Base64.getMimeDecoder().decode(str);
            str = new String(dec);
            str = ShiftCipher.shift(str, -15);
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Encodes the UTF-8 bytes as standard Base64 first and then shifts the encoded text by 15.
     */
    public static String EUDD(String str) {
        str = Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
        str = ShiftCipher.shift(str, 15);

        return str;
    }

    TextView progressText;
    /**
     * With delayRunnable, holds the 10-second fallback that hides the splash; set in onShowSplash
     * and cleared once the splash is hidden or the activity is destroyed.
     */
    private Handler delayHandler = null;

    private Runnable delayRunnable = null;
    /**
     * Filled by addSkuDetails and keyed by SKU id; null until the first non-empty result arrives.
     */
    private HashMap<String, SkuDetails> mSkuPrices; // SKU价格列表
    private BillingManager mBillingManager; // in-app billing manager

    private boolean mBillingManagerIsReady;
    private boolean mHasSubscription;

    public static SkuDetails getSkuDetails(String productId) {
        if (null != sPlayerActivity.mSkuPrices && null != sPlayerActivity.mSkuPrices.get(productId)) {
            return sPlayerActivity.mSkuPrices.get(productId);
        } else {
            return null;
        }
    }

    // 토큰 인증시 시간을 체크한다.
    static final int MSG_VERIFY_IAP_TIMEOUT = 1;
    // 레사점수 인증제한 시간 5초
    private static final int REQ_VERIFY_IAP_TIMEOUT = 5000;
    /**
     * Timeout messages posted by verifyIap are routed to ActivityMessageHandler; the Handler binds
     * to the looper of the thread that creates the activity.
     */
    Handler mVerifyHandler = new Handler(new ActivityMessageHandler(this));
    PurchaseManager.PurchaseListener mVerifyListener;

    /**
     * The timeout message carries the purchase token and is handled by ActivityMessageHandler after 5000
     * ms. Each call replaces the stored listener, so only the latest one is held.
     */
    public void verifyIap(int verifyType, String sku, String purchaseToken, PurchaseManager.PurchaseListener listener) {
        new PurchaseVerifyTask(this, verifyType, sku, purchaseToken, listener).executeTask();
        this.mVerifyListener = listener;
        // 超时后由mVerifyHandler处理
        Message message = new Message();
        message.what = MSG_VERIFY_IAP_TIMEOUT;
        message.obj = purchaseToken;
        mVerifyHandler.sendMessageDelayed(message, REQ_VERIFY_IAP_TIMEOUT);
    }

    public static final String EXTRA_FROM_NTF = "from_notification";
    public static final String EXTRA_NOTIFICATION_CATEGORY = "NOTIFICATION_CATEGORY";
    public static final String EXTRA_FROM_GAME_MODE = "GAME_MODE";

    /**
     * The extras match those read in handleIntent. FLAG_ACTIVITY_NEW_TASK is needed to start an
     * activity from a context that is not an activity.
     */
    public static Intent createIntentFromNtf(Context context, int category, int gameMode) {
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra(EXTRA_FROM_NTF, true);
        intent.putExtra(EXTRA_NOTIFICATION_CATEGORY, category);
        intent.putExtra(EXTRA_FROM_GAME_MODE, gameMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static String getActCfg() {
        return UnityPlayerActivity.CheckRiverTask(false);
    }

    public static String getAndroidUuid() {
        // An empty advertising id is returned as the literal "null" rather than as an empty
        // string.
        String adId = DeviceUtils.getAdvertisingId(sPlayerActivity);
        if (TextUtils.isEmpty(adId)) {
            adId = "null";
        }
        return adId;
    }

    /**
     * Estimates server time in seconds by adding the seconds elapsed since the sync to the server
     * base: a base of 1000 taken at elapsed 50 s, read at elapsed 80 s, gives 1030. It uses
     * elapsedRealtime, so changes to the device clock do not move it. Returns -1 until a sync has
     * set the base.
     */
    public static long getTimestamp() {
        if (serverTimeBase == -1)
            return -1;
        long realTime = SystemClock.elapsedRealtime() / 1000;
        return serverTimeBase + (realTime - elapsedBaseTime);
    }
    /**
     * Called from onCreate and from onNewIntent. The flag is set again for every intent, but
     * mNtfId changes only on notification launches, so a normal launch keeps the previous
     * category. Notification launches are reported and passed to UserNotificationManager, with
     * category 0 when the extra is missing.
     */
    private void handleIntent(Intent intent, boolean toHandleNtfData) {
        mIsFromNtf = intent.getBooleanExtra(EXTRA_FROM_NTF, false);
        if (mIsFromNtf) {
            mNtfId = intent.getIntExtra(EXTRA_NOTIFICATION_CATEGORY, 0);
            UserNotificationManager.launchFromNotification(mNtfId);
            //统计
            AnalyticsHelper.sendRealTimeEvents("ws_ntf", String.valueOf(mNtfId),
                    "click");
        }
    }
    public static boolean isFromDailyChallengeNotify() {
        return mNtfId == 9;
    }
    public static boolean isFromMissionNotify() {

        return mNtfId == 8 || mNtfId == 6 || mNtfId == 7;
    }
    public static boolean getRemoveAdsUnlocked() { return sPlayerActivity.mIsRemoveAdsUnlocked; }
    public static void buyCredits(String productId) {
        buyCredits(productId, "1");
    }

    /**
     * Turns verification on, then runs PurchaseTask on the UI thread; nothing happens without a
     * live activity.
     */
    public static void buyCredits(String productId, String qty) {
        sVerifyEnabled = true;
        runSafelyOnUiThread(new PurchaseTask(productId));
    }

    public static boolean sVerifyEnabled = false;

    /**
     * Asks only for in-app SKUs; results arrive later through SkuDetailsListener.
     */
    private void querySkuDetails() {
        if (null == mBillingManager) {
            return;
        }
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, BillingHelper.getInAppSkus(), new SkuDetailsListener(this));
    }

    private void queryPurchases() {
        if (null != mBillingManager) {
            mBillingManager.queryPurchases();
        }
    }

    /**
     * Ignores null or empty results; a later entry for the same SKU replaces the earlier one.
     */
    final void addSkuDetails(List<SkuDetails> result) {
        if (result == null || result.size() <= 0) {
            return;
        }
        if (mSkuPrices == null) {
            mSkuPrices = new HashMap<>();
        }

        for (SkuDetails oneDetails : result) {
            mSkuPrices.put(oneDetails.getSku(), oneDetails);
        }
    }

    final void getHomeContent() {
        // The flag is set before the task starts so getHomeConfig does not start a second load.
        mLoadingHomeConfig = true;
        new HomeConfigTask(this).executeTask();
    }
    final void getGips(String gameName, String bundleName, String gameVer, String osType,
                       String osVer, String lang, String screenGabs,
                       String country_code, String deviceId, String extraParam) {
        mLoadingConfig = true;
        new ConfigFetchTask(this,gameName,bundleName,gameVer,osType,osVer,lang, screenGabs, country_code, deviceId, extraParam)
                .executeTask();
    }
    final void playSound() {

    }
    /**
     * When billing is not ready the order fails at once. Otherwise it is marked pending before the
     * flow opens, so the purchase manager expects a result.
     */
    final void purchase(String sku, String devPayload) {
        if (!mBillingManagerIsReady) {
            // 如果BillingManager没有准备好，结束此次订单
            mBillingUpdater.handleFailure();
            return;
        }
        // 将此订单状态置为等待
        mBillingUpdater.markPending();
        mBillingManager.initiatePurchaseFlow(sku, devPayload);
    }
    /**
     * Reuses one layout across calls by removing it from its current parent, which is cast to
     * FrameLayout, so it can be added again.
     */
    private void prepLayout() {
        if (mLayout == null) {
            mLayout = new RelativeLayout(this);
        } else {
            FrameLayout parent = (FrameLayout) mLayout.getParent();
            if (parent != null) {
                parent.removeView(mLayout);
            }
        }
        mLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
    RelativeLayout spView = null;

    /**
     * Lets the game fetch config. With disableFlag "false" in any case, a fetch starts only when
     * no config is held and none is running; if the config is still empty, a cached response is
     * loaded through ConfigObjectLoader and its "config" object is kept. Any other flag starts a
     * fetch whenever none is running and returns what is held, which may be null. Returns null
     * without a live activity; disableFlag must not be null.
     */
    public static String getConfigString(String gameName, String bundleName,
                                         String gameVer, String osType,
                                         String osVer, String lang,
                                         String screenGabs, String country_code,
                                         String deviceId, String extraParam,
                                         String disableFlag){
        if (sPlayerActivity == null) {

            return null;
        }

        String disable = disableFlag.toLowerCase();
        if ("false".equalsIgnoreCase(disable)) {
            if (sPlayerActivity.mConfigString == null && !sPlayerActivity.mLoadingConfig) {
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new ConfigRunnable(gameName,bundleName,gameVer,osType,osVer,lang,
                        screenGabs, country_code, deviceId, extraParam));
            }
            if (TextUtils.isEmpty(sPlayerActivity.mConfigString)) {
                ConfigObjectLoader temp = new ConfigObjectLoader(sPlayerActivity);
                ConfigResponse response = temp.load("");
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response.getData());
                        json = json.optJSONObject("config");
                        if (json != null) {
                            sPlayerActivity.mConfigString = json.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sPlayerActivity.mConfigString;
        } else {
            if (!sPlayerActivity.mLoadingConfig) {
                sPlayerActivity.mLoadingConfig = true;
                runSafelyOnUiThread(new ConfigRunnable(gameName,bundleName,gameVer,osType,osVer,lang,
                        screenGabs, country_code, deviceId, extraParam));
            }

            return sPlayerActivity.mConfigString;
        }
    }
    /**
     * Returns the cached home config; otherwise starts a single load on the UI thread and returns
     * null, so callers poll until a value appears.
     */
    public static String getHomeConfig() {
        if (sPlayerActivity.mHomeConfig != null) {
            return sPlayerActivity.mHomeConfig;
        }
        if (!sPlayerActivity.mLoadingHomeConfig) {
            sPlayerActivity.mLoadingHomeConfig = true;
            runSafelyOnUiThread(new HomeContentTask());
        }
        return null;
    }
    boolean mLoadingHomeConfig = false;
    String mHomeConfig = null;
    boolean mLoadingConfig = false;
    public String mConfigString = null;

    public static void verifyGiftCode(String giftCode) {
        // Needs a live activity; the code is checked by GiftCodeVerifyTask.
        sPlayerActivity.verifyCode(giftCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    private void verifyCode(String giftCode) {
        new GiftCodeVerifyTask(this, giftCode).executeTask();
    }

    int firstPoint;

    /**
     * Runs once per splash, since a second call returns while spView is set. The bar animates from
     * 0 to a random point over 1200 ms, sound starts after 100 ms, and a fallback hides the splash
     * after 10 seconds unless onHideSplash cancels it first.
     */
    @SuppressLint("NewApi")

    public void onShowSplash() {
        if (spView != null) {
            return;
        }
        spView = findViewById(R.id.splash);
        progressbar = findViewById(R.id.progress_loading);
        progressText = findViewById(R.id.progress_text);

        // nextInt(30) gives 0 to 29, so the target is between 50 and 79.
        firstPoint = new Random().nextInt(30) + 50;


        ValueAnimator va = ValueAnimator.ofInt(0, firstPoint).setDuration(1200);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ProgressAnimatorListener(this));
        va.start();

         new Handler().postDelayed(new PlaySoundRunnable(this), 100);

         delayHandler = new Handler();
         delayRunnable = new HideSplashRunnable(this);
        delayHandler.postDelayed(delayRunnable, 10000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results reach the Facebook SDK only after initFbLoginBtn has created the callback
        // manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void loginFacebook() {
        runSafelyOnUiThread(new FacebookLoginTask());
    }

    /**
     * Creates the callback manager, asks for friends and public profile read permissions,
     * registers FacebookLoginCallback, and clicks the button at once to start login. It works on
     * views, so it must run on the UI thread.
     */
    void initFbLoginBtn(View parent) {
        callbackManager = CallbackManager.Factory.create();

        loginButton = findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList("user_friends", "public_profile"));
        loginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        loginButton.performClick();
    }

}
