/*
 * Handles the Graph me response for loginWithToken: saves the user's id, name and picture URI in
 * preferences, signals success, then posts the profile as a text/plain JSON body to the backend
 * login, with ApiCallback handling that reply. Any path that misses the return, including an empty
 * id or any exception, ends in showLoginError.
 */
package com.action.hero.spin.util;

import android.content.Context;
import android.text.TextUtils;

import com.action.hero.spin.UnityPlayerActivity;
import com.action.hero.spin.api.ApiClient;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.facebook.login.widget.LoginButton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final Context context;
    final UnityPlayerActivity.FbInfoCallback callback;
    final LoginButton loginButton;

    FacebookProfileCallback(Context context, UnityPlayerActivity.FbInfoCallback callback, LoginButton loginButton) {

        this.context = context;
        this.callback = callback;
        this.loginButton = loginButton;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {

        try {
            // getString throws if object is null or lacks id or name, which routes to the error
            // call at the end.
            final String userId = object.getString("id");
            if (!TextUtils.isEmpty(userId)) {
                final String userName = object.getString("name");
                // Builds a 100 by 100 picture URI from the id, not from the picture field of the
                // response.
                String userProfilePicture = ImageRequest.getProfilePictureUri(userId, 100, 100).toString();
                PrefsHelper.setString(context, "fb_user_id", userId);
                PrefsHelper.setString(context, "fb_user_name", userName);
                PrefsHelper.setString(context, "fb_user_profile_pic", userProfilePicture);
                PrefsHelper.setBoolean(context, "got_fb_info", true);
                JSONObject obj = new JSONObject();
                if (callback != null) {
                    // Success is reported before the backend call, so a later backend failure
                    // reaches FbInfoCallback.onFailure after onSuccess.
                    callback.onSuccess();
                }
                try {
                    obj.put("uniqId", userId);
                    obj.put("authType", 1);
                    // A missing first_name or last_name stops filling obj there and the body is
                    // still sent; missing last_name sends only uniqId, authType and firstName.
                    obj.put("firstName", object.getString("first_name"));
                    obj.put("lastName", object.getString("last_name"));
                    obj.put("profileUrl", userProfilePicture);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), obj.toString());
                ApiClient.createService().login(body).enqueue(new ApiCallback(this));
                // Returning here keeps the error call below for failures only.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FacebookLoginHelper.showLoginError(context, loginButton, false);
    }
}
