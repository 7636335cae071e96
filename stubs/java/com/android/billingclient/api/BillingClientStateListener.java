// Stand-in for Google Play Billing's BillingClientStateListener: the connection's result.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
