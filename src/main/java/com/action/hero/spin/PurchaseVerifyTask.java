/*
 * Asks the server to check a purchase token off the main thread and turns the reply into a
 * PurchaseListener call. Type 1 reads consumptionState and type 2 reads paymentState from the
 * reply's data. The answer is delivered only if the activity's verify handler still holds the
 * timeout message for this token, and that message is then removed so the timeout cannot also
 * fire.
 */
package com.action.hero.spin;

import com.action.hero.spin.billing.PurchaseVerifyRequest;

import org.json.JSONException;
import org.json.JSONObject;
import sdk.core.base.util.AsyncJob;

class PurchaseVerifyTask extends AsyncJob<Void, Void, JSONObject> {

    final String sku;
    final String purchaseToken;
    final int verifyType;
    final UnityPlayerActivity activity;
    final PurchaseManager.PurchaseListener listener;

    PurchaseVerifyTask(UnityPlayerActivity activity, int verifyType, String sku, String purchaseToken,
                       PurchaseManager.PurchaseListener listener) {
        this.activity = activity;
        this.verifyType = verifyType;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return new PurchaseVerifyRequest(activity).verify(String.valueOf(verifyType), sku, purchaseToken);
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        // -1 means no value was read. It stays -1 when the response is null, lacks data or the
        // field, or fails to parse.
        int consumptionState = -1;
        int paymentState = -1;
        try {
            if (response != null) {
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    if (verifyType == 1) {
                        consumptionState = data.getInt("consumptionState");
                    } else if (verifyType == 2) {
                        paymentState = data.getInt("paymentState");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An answer counts only while its 5 s timeout is pending; after that the timeout settled it.
        boolean inTime = activity.mVerifyHandler.hasMessages(UnityPlayerActivity.MSG_VERIFY_IAP_TIMEOUT, purchaseToken);
        // hasMessages and removeMessages match the token by reference, so this must be the same
        // String instance that was posted with the timeout message.
        activity.mVerifyHandler.removeMessages(UnityPlayerActivity.MSG_VERIFY_IAP_TIMEOUT, purchaseToken);
        if (listener != null && inTime) {
            // Type 1: state 0 passes, -1 (no answer) counts as a timeout, and any other value is
            // rejected.
            if (verifyType == 1) {
                if (consumptionState == 0) {
                    listener.onVerified(purchaseToken, consumptionState);
                } else if (consumptionState == -1) {
                    listener.onTimeout(purchaseToken);
                } else {
                    listener.onCheating(purchaseToken, consumptionState);
                }
            } else if (verifyType == 2) {
                // Type 2: states 1 and 2 pass, 0 counts as a timeout, and anything else, including
                // -1 from a missing answer, is rejected. onVerified gets consumptionState, which
                // stays -1 on this path.
                if (paymentState == 2 || paymentState == 1) {
                    listener.onVerified(purchaseToken, consumptionState);
                } else if (paymentState == 0) {
                    listener.onTimeout(purchaseToken);
                } else {
                    listener.onCheating(purchaseToken, consumptionState);
                }
            }
            // Cleared only after an in-time answer.
            activity.mVerifyListener = null;
        }
    }
}
