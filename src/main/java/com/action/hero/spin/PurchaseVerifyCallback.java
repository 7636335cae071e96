/*
 * Acts on a verification outcome for one purchase, and every outcome consumes the token. Only a
 * pass, or a timeout judged acceptable, maps the token to its SKU so that a later result can
 * succeed. A rejection reports failure to Unity at once. Each path also sends an analytics event
 * with the SKU, token and order id.
 */
package com.action.hero.spin;

import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;

class PurchaseVerifyCallback implements PurchaseManager.PurchaseListener {

    final String productId;
    final PurchaseManager manager;
    final String orderId;

    PurchaseVerifyCallback(PurchaseManager manager, String productId, String orderId) {
        this.manager = manager;
        this.productId = productId;
        this.orderId = orderId;
    }

    @Override
    public void onVerified(String purchaseToken, int consumptionState) {
        manager.purchaseTokenToSku.put(purchaseToken, productId);
        manager.billingManager.getBillingManager().consume(purchaseToken);
        AnalyticsHelper.sendRealTimeEvents("verification", "valid", productId + "@" + purchaseToken + "@" + orderId + "@" + consumptionState);
        // A pass clears the manager-wide cheating flag.
        manager.cheating = false;
    }

    @Override
    public void onCheating(String purchaseToken, int consumptionState) {
        manager.billingManager.getBillingManager().consume(purchaseToken);
        manager.handleFailure();
        AnalyticsHelper.sendRealTimeEvents("verification", "cheating", productId + "@" + purchaseToken + "@" + orderId + "@" + consumptionState);
        manager.cheating = true;
    }

    @Override
    public void onTimeout(String purchaseToken) {
        // A timeout fails when an earlier check on this manager was rejected, or when the order id
        // is non-empty and lacks the 'GPA' prefix. Example: an empty order id with no earlier
        // rejection maps the token; order id 'X1' fails.
        if (manager.cheating || (!TextUtils.isEmpty(orderId) && !orderId.startsWith("GPA"))) {
            manager.billingManager.getBillingManager().consume(purchaseToken);
            manager.handleFailure();
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_fail", productId + "@" + purchaseToken + "@" + orderId);
        } else {
            manager.purchaseTokenToSku.put(purchaseToken, productId);
            manager.billingManager.getBillingManager().consume(purchaseToken);
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_succ", productId + "@" + purchaseToken + "@" + orderId);
        }
    }
}
