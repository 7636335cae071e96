package com.action.hero.spin;

import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;

class PurchaseVerifyCallback implements PurchaseManager.PurchaseListener {

    final String productId;
    final PurchaseManager manager;
    final String developerPayload;

    PurchaseVerifyCallback(PurchaseManager manager, String productId, String developerPayload) {
        this.manager = manager;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onVerified(String orderId, int consumptionState) {
        manager.orderIdToSku.put(orderId, productId);
        manager.billingManager.getBillingManager().consume(orderId);
        AnalyticsHelper.sendRealTimeEvents("verification", "valid", productId + "@" + orderId + "@" + developerPayload + "@" + consumptionState);
        manager.cheating = false;
    }

    @Override
    public void onCheating(String orderId, int consumptionState) {
        manager.billingManager.getBillingManager().consume(orderId);
        manager.handleFailure();
        AnalyticsHelper.sendRealTimeEvents("verification", "cheating", productId + "@" + orderId + "@" + developerPayload + "@" + consumptionState);
        manager.cheating = true;
    }

    @Override
    public void onTimeout(String orderId) {
        if (manager.cheating || (!TextUtils.isEmpty(developerPayload) && !developerPayload.startsWith("GPA"))) {
            manager.billingManager.getBillingManager().consume(orderId);
            manager.handleFailure();
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_fail", productId + "@" + orderId + "@" + developerPayload);
        } else {
            manager.orderIdToSku.put(orderId, productId);
            manager.billingManager.getBillingManager().consume(orderId);
            AnalyticsHelper.sendRealTimeEvents("verification", "timeout_as_succ", productId + "@" + orderId + "@" + developerPayload);
        }
    }
}
