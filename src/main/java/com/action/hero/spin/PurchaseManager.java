package com.action.hero.spin;

import android.text.TextUtils;

import com.action.hero.spin.analytics.AnalyticsHelper;
import com.action.hero.spin.billing.BillingHelper;
import com.action.hero.spin.billing.core.BillingActivityCallback;
import com.action.hero.spin.billing.core.BillingManager;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseManager implements BillingManager.BillingManagerListener {

    HashMap<String, String> orderIdToSku;
    BillingActivityCallback billingManager;
    private ArrayList<String> verifyingSkus;
    private boolean pending = false;
    boolean cheating = false;

    public PurchaseManager(BillingActivityCallback billingManager) {
        this.billingManager = billingManager;
    }

    public void resetPending() {
        pending = false;
    }

    private void handleSuccess(String sku) {
        notifyPaymentSuccess(sku);
        billingManager.onPurchaseSuccess(sku);
    }

    public void markPending() {
        pending = true;
    }

    @Override
    public void onBillingReady() {
        billingManager.notifyBillingManagerReady();
    }

    @Override
    public void handleVerifyResult(String orderId, int state) {
        if (state == 0 && orderIdToSku != null) {
            String sku = orderIdToSku.get(orderId);
            if (sku != null) {
                handleSuccess(sku);
                return;
            }
        }
        handleFailure();
    }

    public void handleFailure() {
        UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentFailure", "");
        resetPending();
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        if (purchases != null && purchases.size() != 0) {
            String skus = "";

            for (Purchase purchase : purchases) {
                String sku = purchase.e();
                String orderId = purchase.c();

                skus += sku + ",";

                if (BillingHelper.isConsumable(sku)) {
                    if (UnityPlayerActivity.sPlayerActivity != null) {
                        UnityPlayerActivity.getRemoveAdsUnlocked();
                    }
                    handleSuccess(sku);
                } else {
                    startVerification(sku, orderId, purchase.a());
                }
            }

            if (!TextUtils.isEmpty(skus)) {
                AnalyticsHelper.sendRealTimeEvents("pay", "onPurchasesUpdated", skus);
            }
        } else if (pending) {
            handleFailure();
        }
    }

    private void notifyPaymentSuccess(String sku) {
        boolean consumable = BillingHelper.getConsumableSkus().contains(sku);

        if (pending || !consumable) {
            AnalyticsHelper.sendRealTimeEvents("pay", sku, "consume");
            UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentSuccess", sku);
        }

        if (consumable) {
            resetPending();
        }
    }

    public void startVerification(String sku, String orderId, String developerPayload) {
        if (orderIdToSku == null) {
            orderIdToSku = new HashMap<>();
        }

        if (!UnityPlayerActivity.sVerifyEnabled) {
            orderIdToSku.put(orderId, sku);
            billingManager.getBillingManager().consume(orderId);
            return;
        }

        if (verifyingSkus == null) {
            verifyingSkus = new ArrayList<>();
        } else if (verifyingSkus.contains(orderId)) {
            return;
        }

        verifyingSkus.add(orderId);
        AnalyticsHelper.sendRealTimeEvents("verification", "check", sku + "@" + orderId + "@" + developerPayload);
        UnityPlayerActivity.sPlayerActivity.verifyIap(1, sku, orderId,
                new PurchaseVerifyCallback(this, sku, developerPayload));
    }

    public interface PurchaseListener {
        void onVerified(String orderId, int consumptionState);
        void onCheating(String orderId, int consumptionState);
        void onTimeout(String orderId);
    }
}
