package com.action.hero.spin;

import com.action.hero.spin.sync.TestConfigLoader;

final class LoadingFlagCallback implements TestConfigLoader.LoadingListener {
    @Override
    public void onStart() {
        UnityPlayerActivity.mLoadingTestConfig = true;
    }

    @Override
    public void onComplete() {
        UnityPlayerActivity.mLoadingTestConfig = false;
    }
}
