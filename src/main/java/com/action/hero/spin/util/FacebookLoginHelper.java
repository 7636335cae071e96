/*
 * Drives Facebook sign-in and friend requests through Graph API calls. loginWithToken requests the
 * user's profile and leaves the rest to FacebookProfileCallback, which calls showLoginError on
 * failure; fetchFriends fires two requests whose results are ignored. showLoginError logs out
 * using the login button's settings and shows a toast.
 */
package com.action.hero.spin.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.action.hero.spin.R;
import com.action.hero.spin.UnityPlayerActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

public class FacebookLoginHelper {

    public static void loginWithToken(Context context, AccessToken token, LoginButton loginButton, final UnityPlayerActivity.FbInfoCallback callback) {
        if (token != null) {
            // The callback receives the context, callback and button so it can store the profile
            // or show the error later.
            final GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(context,callback, loginButton));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,first_name,last_name,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            // A null token counts as a failure, not a cancellation, so the failure toast is shown.
            showLoginError(context, loginButton, false);
        }
    }

    public static void fetchFriends(Context context, AccessToken token) {
        // Both requests are authorized with AccessToken.getCurrentAccessToken().
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                new EmptyGraphCallback()
        ).executeAsync();

        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new EmptyFriendsCallback()
        );
        Bundle parameters = new Bundle();
        // Asks for up to 5000 friends with their id, name and picture.
        parameters.putString("limit", "5000");
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    public static void showLoginError(Context context, LoginButton loginButton, boolean isCancelled) {
        // With a button, copies its audience and login behavior onto the shared LoginManager
        // before logging out; without one, only the toast step runs.
        if (loginButton != null) {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(loginButton.getDefaultAudience());
            loginManager.setLoginBehavior(loginButton.getLoginBehavior());
            loginManager.logOut();
        }

        if (context != null) {
            // isCancelled picks the cancel message over the failure message; a null context skips
            // the toast entirely.
            if (isCancelled) {
                Toast.makeText(context, context.getString(R.string.sign_in_cancel), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.sign_in_failure), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
