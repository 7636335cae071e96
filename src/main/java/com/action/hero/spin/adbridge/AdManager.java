/*
 * Loads, shows and checks ad placements through the shared player activity. Placements 2 to 6 are
 * fullscreen: they load through FullscreenAd with CheckedAnalyticsAdListener. Every other id loads
 * through AdRequest with a 30 s timeout and AnalyticsAdListener. Both listeners remove the id from
 * loadingAdIds when a load succeeds or fails, so a later loadAd can request it again. Every public
 * entry point returns early, or returns false, when there is no activity or no network.
 */
package com.action.hero.spin.adbridge;

import android.app.Activity;

import ads.cache.BaseAd;
import c.d.a.e.AdRequest;

import com.action.hero.spin.UnityPlayerActivity;

import sdk.lib.common.device.DeviceUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdManager {
    /**
     * Placement ids whose load is in flight. The listeners remove ids without taking the lock, so
     * the set must stay safe for concurrent use on its own.
     */
    static Set<Integer> loadingAdIds = new CopyOnWriteArraySet<>();

    static Activity getActivity() {
        return UnityPlayerActivity.sPlayerActivity;
    }

    public static void loadAd(int placementId) {
        if (getActivity() == null) {
            return;
        }

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            return;
        }

        // avoid pre-load same ad
        synchronized (loadingAdIds) {
            // A second loadAd for an id already loading is dropped, so one placement never has two
            // loads running at once.
            if (loadingAdIds.contains(placementId)) {
                return;
            }

            if (isFullscreenAdType(placementId)) {
                showCachedAd(placementId);
            } else {
                AdRequest adRequest = new AdRequest(getActivity(), placementId);
                // 30000 ms, i.e. the request gives up after 30 seconds.
                adRequest.setTimeout(30000L);
                adRequest.setListener(new AnalyticsAdListener(placementId));
                adRequest.load();
                loadingAdIds.add(placementId);
            }
        }
    }

    public static boolean showAd(int placementId) {
        if (getActivity() == null) {
            return false;
        }

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            return false;
        }

        if (isFullscreenAdType(placementId)) {
            return new c.d.a.f.FullscreenAd(getActivity(), placementId).show();
        } else {
            return new AdRequest(getActivity(), placementId).show(null);
        }
    }

    private static void showCachedAd(int placementId) {
        if (getActivity() == null) {
            return;
        }

        c.d.a.f.FullscreenAd fullscreenAd = new c.d.a.f.FullscreenAd(getActivity(), placementId);
        fullscreenAd.setListener(new CheckedAnalyticsAdListener(placementId));
        fullscreenAd.load();
        loadingAdIds.add(placementId);
    }

    public static boolean isAdLoaded(int placementId) {
        if (getActivity() == null) {
            return false;
        }

        if (!DeviceUtils.isNetworkAvailable(getActivity())) {
            return false;
        }

        // For fullscreen ids, the BaseAd cache is checked first; if nothing is cached, the answer
        // comes from the LoadedAdStore lookup used for the other ids.
        if (isFullscreenAdType(placementId) && BaseAd.getCached(placementId) != null) {
            return true;
        }

        return c.d.a.e.LoadedAdStore.getInstance().getAd(placementId) != null;
    }

    public static boolean isAdLoadedWhenShow(int placementId) {
        return isAdLoaded(placementId);
    }

    /**
     * Returns true for every placement id.
     */
    public static boolean isLoadAdOnVideoClose(int placementId) {
        // 内插一律在关闭时load
        return true;
    }

    // placement needs cache
    public static boolean isFullscreenAdType(int placementId) {
        // Fullscreen placements are exactly the ids 2, 3, 4, 5 and 6; any other id takes the
        // AdRequest path.
        return placementId == 4
                || placementId == 6
                || placementId == 5
                || placementId == 3
                || placementId == 2;
    }
}
