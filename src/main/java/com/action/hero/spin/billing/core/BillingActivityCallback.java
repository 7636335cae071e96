/*
 * Lets purchase code reach the owning activity's BillingManager and report readiness and
 * successful purchases back to it.
 */
package com.action.hero.spin.billing.core;

/**
 * What the purchase logic needs from the activity that owns the BillingManager.
 */
public interface BillingActivityCallback {

    BillingManager getBillingManager();

    void onPurchaseSuccess(String sku);

    void notifyBillingManagerReady();
}
