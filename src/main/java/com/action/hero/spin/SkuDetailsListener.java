/*
 * Passes SKU details from a Play Billing query to the activity when the response code is 0, the
 * library's OK code; any other code drops the result.
 */
package com.action.hero.spin;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListener implements SkuDetailsResponseListener {

    final UnityPlayerActivity activity;

    SkuDetailsListener(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> details) {
        if (responseCode == 0) {
            activity.addSkuDetails(details);
        }
    }
}
