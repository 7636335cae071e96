// Stand-in for the Facebook SDK's LoginButton: a plain view; a click asks to sign in, which cannot
// be had here, so the registered callback gets onError on the main looper, unless a test's own call
// set nextToken: then, once, the callback gets onSuccess with that token.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends View {

    private static final String TAG = "LoginButton";

    /** The token the next click signs in with; null (sign-in fails) unless a test sets one. */
    public static AccessToken nextToken;

    private List<String> readPermissions;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(List<String> permissions) {
        this.readPermissions = permissions;
    }

    /**
     * The CallbackManager is ignored here; the SDK registers the callback with it so results come
     * through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Fixed here, while the SDK returns what was set, with FRIENDS as its default.
     */
    public DefaultAudience getDefaultAudience() {
        return DefaultAudience.FRIENDS;
    }

    public LoginBehavior getLoginBehavior() {
        return LoginBehavior.NATIVE_WITH_FALLBACK;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        AccessToken token = nextToken;
        nextToken = null;
        Log.i(TAG, "sign in with " + readPermissions + (token != null ? ": signed in" : ": not available here"));
        FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (token != null) {
                    target.onSuccess(new LoginResult(token));
                } else {
                    target.onError(new FacebookException("Facebook sign-in is not available here"));
                }
            });
        }
        return true;
    }
}
