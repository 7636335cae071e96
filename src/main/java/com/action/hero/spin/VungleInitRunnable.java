/*
 * Initialises the Vungle SDK with the application when the feature switch is on and the SDK is not
 * yet initialised, so runs after the first do nothing.
 */
package com.action.hero.spin;

import com.vungle.warren.Vungle;

final class VungleInitRunnable implements Runnable {
    @Override
    public void run() {
        if (UnityPlayerActivity.isVungleFucOpen() && !Vungle.isInitialized()) {
            String appId = "YOUR_VUNGLE_APP_ID";
            Vungle.init(appId, MyApplication.instance, new VungleInitCallback(this));
        }
    }
}
