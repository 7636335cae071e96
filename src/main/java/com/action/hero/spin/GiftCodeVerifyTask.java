/*
 * Checks a gift code with CdKeyVerifier off the main thread, then reports the JSON answer, or an
 * error, to the Unity GiftMaster object.
 */
package com.action.hero.spin;

import com.action.hero.spin.service.CdKeyVerifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import sdk.core.base.util.AsyncJob;

class GiftCodeVerifyTask extends AsyncJob<Void, Void, JSONObject> {

    final String orderCode;
    final UnityPlayerActivity activity;

    GiftCodeVerifyTask(UnityPlayerActivity activity, String orderCode) {
        this.activity = activity;
        this.orderCode = orderCode;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return new CdKeyVerifier(activity).verify(orderCode);
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        // A null result means the check failed, and Unity then gets the error method with an empty
        // argument.
        if (response != null) {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationCallback", response.toString());
        } else {
            UnityPlayer.UnitySendMessage("GameMaster(Clone)/GiftMaster", "OnGiftCodeVerificationError", "");
        }
    }
}
