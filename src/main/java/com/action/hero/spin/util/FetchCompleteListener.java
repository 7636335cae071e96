/*
 * Activates the fetched remote config after a successful fetch from RemoteConfigManager.fetch,
 * only when that fetch asked for it; a failed task or a false flag does nothing.
 */
package com.action.hero.spin.util;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FetchCompleteListener implements OnCompleteListener<Void> {
    final boolean activateOnSuccess;
    final RemoteConfigManager outer;


    FetchCompleteListener(RemoteConfigManager manager, boolean activateOnSuccess) {
        outer = manager;
        this.activateOnSuccess = activateOnSuccess;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            if (activateOnSuccess) {
                outer.remoteConfig.activateFetched();
            }
        }
    }
}
