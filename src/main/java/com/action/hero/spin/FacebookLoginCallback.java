/*
 * Handles the Facebook login outcome. On success it hands the access token to FacebookLoginHelper
 * to log in and fetch friends; every other path shows a login error through the same helper.
 */
package com.action.hero.spin;

import com.action.hero.spin.util.FacebookLoginHelper;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final UnityPlayerActivity activity;

    FacebookLoginCallback(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        if (activity.loginButton != null) {
            // Both helper calls need the button, so a missing button is reported as a failed login
            // instead.
            FacebookLoginHelper.loginWithToken(activity, result.getAccessToken(), activity.loginButton, activity.gotFbInfoCallback);
            FacebookLoginHelper.fetchFriends(activity, result.getAccessToken());
        } else {
            FacebookLoginHelper.showLoginError(activity, activity.loginButton, false);
        }
    }

    @Override
    public void onCancel() {
        // The true flag marks a user cancel; the error paths pass false.
        FacebookLoginHelper.showLoginError(activity, activity.loginButton, true);
    }

    @Override
    public void onError(FacebookException exception) {
        exception.printStackTrace();
        FacebookLoginHelper.showLoginError(activity, activity.loginButton, false);
    }
}
