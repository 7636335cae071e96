// Stand-in for the Facebook SDK's LoginManager: no one is signed in here; log-out is logged under
// tag LoginManager.
package com.facebook.login;

import android.util.Log;

public class LoginManager {

    private static final String TAG = "LoginManager";
    private static LoginManager instance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    // getInstance
    public static synchronized LoginManager a() {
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

    // logOut
    public void b() {
        Log.i(TAG, "log out (audience " + defaultAudience + ", behavior " + loginBehavior + ")");
    }
}
