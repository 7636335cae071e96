/*
 * Receives Play Billing purchase updates and turns each purchase into a success or failure message
 * for Unity's PaymentController. Purchases whose SKU BillingHelper marks consumable succeed at
 * once. The others go through server verification via the activity, and PurchaseVerifyCallback
 * handles the outcome. purchaseTokenToSku links a token back to its SKU so that handleVerifyResult
 * can later map a token and state to success or failure. pending records that the game is waiting
 * on a purchase, so an empty update can be reported as a failure.
 */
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

    /**
     * Filled only for tokens sent to consume without verification or after an accepted check;
     * handleVerifyResult treats a token that is not here as failure.
     */
    HashMap<String, String> purchaseTokenToSku;
    BillingActivityCallback billingManager;
    /**
     * Tokens already sent for verification. This class only adds to it, so each token is checked
     * at most once per manager.
     */
    private ArrayList<String> verifyingTokens;
    private boolean pending = false;
    /**
     * Set by PurchaseVerifyCallback and kept across purchases; while it is true, a later
     * verification timeout is treated as failure.
     */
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
    public void handleVerifyResult(String purchaseToken, int state) {
        // Only state 0 with a known token counts as success; any other state, or an unmapped
        // token, fails.
        if (state == 0 && purchaseTokenToSku != null) {
            String sku = purchaseTokenToSku.get(purchaseToken);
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
            // Collects every SKU with a trailing comma for one analytics event; for example, two
            // purchases give 'a,b,'.
            String skus = "";

            for (Purchase purchase : purchases) {
                String sku = purchase.getSku();
                String purchaseToken = purchase.getPurchaseToken();

                skus += sku + ",";

                if (BillingHelper.isConsumable(sku)) {
                    if (UnityPlayerActivity.sPlayerActivity != null) {
                        // Runs only when the activity exists, and its return value is ignored.
                        UnityPlayerActivity.getRemoveAdsUnlocked();
                    }
                    handleSuccess(sku);
                } else {
                    startVerification(sku, purchaseToken, purchase.getOrderId());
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
        // A consumable reports PaymentSuccess only while pending, but a non-consumable always
        // reports. Pending is cleared only for consumables.
        boolean consumable = BillingHelper.getConsumableSkus().contains(sku);

        if (pending || !consumable) {
            AnalyticsHelper.sendRealTimeEvents("pay", sku, "consume");
            UnityPlayer.UnitySendMessage("PaymentController(Clone)", "PaymentSuccess", sku);
        }

        if (consumable) {
            resetPending();
        }
    }

    public void startVerification(String sku, String purchaseToken, String orderId) {
        if (purchaseTokenToSku == null) {
            purchaseTokenToSku = new HashMap<>();
        }

        // With verification off, the token is mapped and consumed straight away.
        if (!UnityPlayerActivity.sVerifyEnabled) {
            purchaseTokenToSku.put(purchaseToken, sku);
            billingManager.getBillingManager().consume(purchaseToken);
            return;
        }

        // Created on first use. A token already in the list returns here, so a repeated update
        // does not start a second check.
        if (verifyingTokens == null) {
            verifyingTokens = new ArrayList<>();
        } else if (verifyingTokens.contains(purchaseToken)) {
            return;
        }

        verifyingTokens.add(purchaseToken);
        AnalyticsHelper.sendRealTimeEvents("verification", "check", sku + "@" + purchaseToken + "@" + orderId);
        // Needs sPlayerActivity to be set. The callback keeps the SKU and order id for when the
        // result arrives.
        UnityPlayerActivity.sPlayerActivity.verifyIap(1, sku, purchaseToken,
                new PurchaseVerifyCallback(this, sku, orderId));
    }

    /**
     * Outcomes of a verification: valid, rejected with the reported state, or no usable answer in
     * time.
     */
    public interface PurchaseListener {
        void onVerified(String purchaseToken, int consumptionState);
        void onCheating(String purchaseToken, int consumptionState);
        void onTimeout(String purchaseToken);
    }
}
