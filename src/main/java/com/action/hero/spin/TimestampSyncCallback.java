/*
 * Stores the result of a server time sync as a pair of static bases on the activity, server time
 * plus device elapsed seconds, and saves them to preferences. If the sync failed, it restores the
 * last saved pair instead. It always tells Unity's SyncData object afterwards whether sync was
 * enabled.
 */
package com.action.hero.spin;

import android.os.SystemClock;

import com.action.hero.spin.task.TimestampSyncTask;
import com.action.hero.spin.util.PrefsHelper;
import com.unity3d.player.UnityPlayer;

final class TimestampSyncCallback implements TimestampSyncTask.TimeSyncListener {

    final boolean enabled;

    TimestampSyncCallback(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTimeSynced(long timestamp) {
        // -1 means the sync failed. The cached pair is used only when both values were saved;
        // otherwise the bases keep their current values.
        if (timestamp == -1L) {
            long cachedTime = PrefsHelper.getLongWithDefault(UnityPlayerActivity.sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1w", -1L);
            long cachedElapsed = PrefsHelper.getLongWithDefault(UnityPlayerActivity.sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1l", -1L);
            if (cachedTime != -1L && cachedElapsed != -1L) {
                UnityPlayerActivity.serverTimeBase = cachedTime;
                UnityPlayerActivity.elapsedBaseTime = cachedElapsed;
            }
        } else {
            long bootTime = UnityPlayerActivity.getBootTime();
            // Whole seconds since boot; for example, 125000 ms gives 125. elapsedRealtime keeps
            // counting through sleep and is not moved by wall-clock changes.
            long elapsedSeconds = SystemClock.elapsedRealtime() / 1000L;
            UnityPlayerActivity.serverTimeBase = timestamp;
            UnityPlayerActivity.elapsedBaseTime = elapsedSeconds;
            PrefsHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfU2VydmVyVGltZXN0YW1w", UnityPlayerActivity.serverTimeBase);
            PrefsHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfRWxhcHNlZFJlYWx0aW1l", UnityPlayerActivity.elapsedBaseTime);
            // The boot time is saved alongside the pair, under a third key.
            PrefsHelper.setLong(UnityPlayerActivity.sPlayerActivity, "S1ZfbGFzdEJvb3RUaW1l", bootTime);
        }

        UnityPlayer.UnitySendMessage("SyncData(Clone)", "OnTimestampSynced", enabled ? "1" : "0");
    }
}
