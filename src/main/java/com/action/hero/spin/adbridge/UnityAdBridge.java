/*
 * Two-way bridge between Unity and the ad layer. Unity calls the static load, show, query and log
 * methods. The ad listeners call the on* methods, and each sends a message named after its event,
 * with the placement id as a string, to the AndroidAdBridge(Clone) object. Load, show and log are
 * posted to the UI thread inside SafeRunnable. The queries run at once on the caller's thread.
 */
package com.action.hero.spin.adbridge;

import android.app.Activity;

import com.action.hero.spin.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class UnityAdBridge {
    public static void loadAd(int placementId) {
        runSafelyOnUiThread(new LoadAdTask(placementId));
    }

    public static void showAd(int placementId) {
        runSafelyOnUiThread(new ShowAdTask(placementId));
    }

    public static boolean isAdLoaded(int placementId) {
        return AdManager.isAdLoaded(placementId);
    }

    public static boolean isAdLoadedWhenShow(int placementId) {
        return AdManager.isAdLoadedWhenShow(placementId);
    }

    public static boolean isLoadAdOnVideoClose(int placementId) {
        return AdManager.isLoadAdOnVideoClose(placementId);
    }

    public static void onAdClicked(int placementId) {
        // UnitySendMessage finds the target by object name and method name, so renaming the object
        // or the method on either side silently stops the event from arriving.
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdClicked", String.valueOf(placementId));
    }

    public static void onAdClosed(int placementId) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdClosed", String.valueOf(placementId));
    }

    public static void onAdFailure(int placementId) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdFailure", String.valueOf(placementId));
    }

    public static void onAdLoaded(int placementId) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdLoaded", String.valueOf(placementId));
    }

    public static void onAdRewarded(int placementId) {
        UnityPlayer.UnitySendMessage("AndroidAdBridge(Clone)", "OnAdRewarded", String.valueOf(placementId));
    }

    public static void logMsg(String msg) {
        runSafelyOnUiThread(new LogTask(msg));
    }

    private static void runSafelyOnUiThread(Runnable runnable) {
        Activity activity = UnityPlayerActivity.sPlayerActivity;
        // With no activity the task is dropped without running.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new SafeRunnable(runnable));
    }
}
