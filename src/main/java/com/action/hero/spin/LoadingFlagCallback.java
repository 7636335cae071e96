/*
 * Mirrors a RiverConfigTask load into the activity's static mLoadingTestConfig flag: true on
 * start, false on completion.
 */
package com.action.hero.spin;

import com.action.hero.spin.task.RiverConfigTask;

final class LoadingFlagCallback implements RiverConfigTask.LoadingListener {
    @Override
    public void onStart() {
        UnityPlayerActivity.mLoadingTestConfig = true;
    }

    @Override
    public void onComplete() {
        UnityPlayerActivity.mLoadingTestConfig = false;
    }
}
