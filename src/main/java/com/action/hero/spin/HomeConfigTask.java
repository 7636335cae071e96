/*
 * Loads the home config with ContentLoader on a background thread. It keeps the data object on the
 * activity and pushes the same JSON string to Unity's BridgeChecker.
 */
package com.action.hero.spin;

import com.action.hero.spin.service.ContentLoader;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import sdk.core.base.util.AsyncJob;

class HomeConfigTask extends AsyncJob<Void, Void, JSONObject> {

    final UnityPlayerActivity activity;

    HomeConfigTask(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return new ContentLoader(activity).load();
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        // Cleared first, so even a null or malformed response ends the loading state.
        activity.mLoadingHomeConfig = false;
        super.onPostExecute(response);
        try {
            if (response != null) {
                // getJSONObject throws when 'data' is missing; the catch below then leaves
                // mHomeConfig unchanged.
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    activity.mHomeConfig = data.toString();
                    UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnHomeConfigRefresh", data.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
