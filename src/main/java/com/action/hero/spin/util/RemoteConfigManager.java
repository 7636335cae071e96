/*
 * Wraps Firebase Remote Config in a lazily created singleton whose first getInstance call applies
 * settings and in-app defaults. fetch downloads values and, through FetchCompleteListener, may
 * activate them; until activation, getters such as isUserBehaviorLogEnable return the defaults or
 * the previously activated values.
 */
package com.action.hero.spin.util;

import com.action.hero.spin.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    FirebaseRemoteConfig remoteConfig;

    private RemoteConfigManager() {
    }

    /**
     * configure runs before the instance is returned, so remoteConfig is set for every caller.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
            instance.configure();
        }
        return instance;
    }

    private void configure() {
        final FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(configSettings);
        // Defaults come from the remote_config_defaults XML resource and apply until fetched
        // values are activated.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
    }

    public boolean isUserBehaviorLogEnable() {
        return remoteConfig.getBoolean("user_behavior_log_enable");
    }

    public boolean activate() {
        return remoteConfig.activateFetched();
    }

    /**
     * 获取远程配置，在获取成功后可以选择是否生效
     * @param activateAfterFetch 如果为 true，成功后立即生效；否则需要手动调用 {@link #activate()} 方法使配置生效
     */
    public void fetch(final boolean activateAfterFetch) {
        // configure turns developer mode off, so with those settings values fetched within the
        // last hour are reused instead of fetched again.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new FetchCompleteListener(this, activateAfterFetch));
    }

}
