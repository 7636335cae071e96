/*
 * Construction starts the connection at once, so readiness arrives later through
 * onBillingSetupFinished, and getBillingClientResponseCode stays -1 until then. Every purchase
 * list that reaches the listener first passes through consumePacks, which starts consuming pack
 * purchases in the background while no_ads purchases are passed on untouched. destroy ends the
 * connection and nulls the client, after which the public calls do nothing.
 */
package com.action.hero.spin.billing.core;

import android.app.Activity;
import android.util.Log;

import com.action.hero.spin.billing.BillingHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Wraps the Play Billing client. It connects when made and tells the listener once the connection
 * is ready. Purchase results, owned purchases and consume results all go to the listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    // Result code until the connection has answered.
    private static final int NOT_CONNECTED = -1;

    private final Activity mActivity;
    private final BillingManagerListener mListener;
    private BillingClient mBillingClient;
    private int mBillingClientResponseCode = NOT_CONNECTED;

    public BillingManager(Activity activity, BillingManagerListener listener) {
        mActivity = activity;
        mListener = listener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The method reference is the setup listener; it runs after the connection answers, so
        // onBillingReady may come long after the constructor returns.
        mBillingClient.startConnection(this::onBillingSetupFinished);
    }

    private void onBillingSetupFinished(int responseCode) {
        Log.i(TAG, "setup finished: " + responseCode);
        // Stored whatever the code, so a failed setup can be told apart from one still pending at
        // -1; only OK goes on to the listener.
        mBillingClientResponseCode = responseCode;
        if (responseCode == BillingClient.BillingResponse.OK) {
            mListener.onBillingReady();
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        if (mBillingClient != null) {
            mBillingClient.querySkuDetailsAsync(itemType, skuList, listener);
        }
    }

    /** Hands the purchases the user owns to the listener. */
    public void queryPurchases() {
        if (mBillingClient != null) {
            // Owned purchases are read synchronously, any packs among them are sent to be
            // consumed, and the same list object then goes to the listener.
            mListener.onPurchasesUpdated(consumePacks(mBillingClient.queryPurchases(BillingClient.SkuType.INAPP)));
        }
    }

    public void initiatePurchaseFlow(String sku, String developerPayload) {
        if (mBillingClient != null) {
            Log.i(TAG, "purchase " + sku + " payload " + developerPayload);
            // developerPayload is only logged; it is not passed to the billing flow.
            mBillingClient.launchBillingFlow(mActivity, sku);
        }
    }

    /** Null purchases when the flow did not end in a purchase (cancelled, unavailable, ...). */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.i(TAG, "purchases updated: " + responseCode);
        // On any code other than OK the listener gets null rather than a list, so listeners must
        // handle null.
        mListener.onPurchasesUpdated(responseCode == BillingClient.BillingResponse.OK ? consumePacks(purchases) : null);
    }

    /** Packs are consumed as they are handed on, so that each counts once and can be bought again. */
    private List<Purchase> consumePacks(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Only pack skus are consumed here, so no_ads stays owned; the consume result is
                // only logged and a failed consume is not retried here.
                if (BillingHelper.isConsumable(purchase.getSku())) {
                    mBillingClient.consumeAsync(purchase.getPurchaseToken(), (code, token) -> Log.i(TAG, "pack consumed: " + code));
                }
            }
        }
        return purchases;
    }

    /** Consumes the purchase; the listener gets the token and the consume result code. */
    public void consume(String purchaseToken) {
        if (mBillingClient != null) {
            // Unlike consumePacks, the result goes to handleVerifyResult with the token the client
            // reports and its result code.
            mBillingClient.consumeAsync(purchaseToken, (code, token) -> mListener.handleVerifyResult(token, code));
        }
    }

    public void destroy() {
        if (mBillingClient != null) {
            // Nulling the client makes later calls skip their work, and a second destroy does
            // nothing.
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public interface BillingManagerListener {
        void onBillingReady();

        void handleVerifyResult(String purchaseToken, int responseCode);

        void onPurchasesUpdated(List<Purchase> purchases);
    }
}
