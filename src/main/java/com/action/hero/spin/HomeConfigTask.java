package com.action.hero.spin;

import com.action.hero.spin.service.ContentLoader;
import com.unity3d.player.UnityPlayer;

import lib.data.json.JsonData;
import lib.data.json.JsonFormatException;
import sdk.core.base.util.AsyncJob;

class HomeConfigTask extends AsyncJob<Void, Void, JsonData> {

    final UnityPlayerActivity activity;

    HomeConfigTask(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JsonData doInBackground(Void... voids) {
        return new ContentLoader(activity).load();
    }

    @Override
    protected void onPostExecute(JsonData response) {
        activity.mLoadingHomeConfig = false;
        super.onPostExecute(response);
        try {
            if (response != null) {
                JsonData data = response.getObject("data");
                if (data != null) {
                    UnityPlayer.UnitySendMessage("GameMaster(Clone)/BridgeChecker", "OnHomeConfigRefresh", data.toString());
                }
            }
        } catch (JsonFormatException e) {
            e.printStackTrace();
        }
    }
}
