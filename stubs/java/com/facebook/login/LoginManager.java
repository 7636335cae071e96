// Stand-in for the Facebook SDK's LoginManager: no one is signed in here; log-out is logged under
// tag LoginManager.
package com.facebook.login;

import android.util.Log;

public class LoginManager {

    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * Only logs, while the SDK's logOut also clears the current access token and profile.
     */
    public void logOut() {
        Log.i(TAG, "log out (audience " + defaultAudience + ", behavior " + loginBehavior + ")");
    }
}
