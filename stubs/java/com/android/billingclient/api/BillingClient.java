// Stand-in for Google Play Billing's BillingClient: an empty store that answers unpaid unless a
// test adds a product (addProduct) or pays for the next purchase flow (payNextFlow).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    private static final String TAG = "BillingClient";

    // The store, shared by every client as Play's account is: sku -> price, and what is owned.
    private static final Map<String, String> sCatalog = new LinkedHashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static boolean sPayNextFlow = false;
    private static String sNextOrderId;
    private static int sOrderCount = 0;

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A builder with no listener still builds here, unlike Play Billing, whose build throws
         * IllegalArgumentException when no purchases-updated listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Puts a product in the store, so details can be queried and a paid flow can buy it. */
    public static synchronized void addProduct(String sku, String price) {
        sCatalog.put(sku, price);
    }

    /** The next purchase flow ends paid instead of cancelled. */
    public static synchronized void payNextFlow() {
        sPayNextFlow = true;
    }

    /** The next purchase flow ends paid, under this order id. */
    public static synchronized void payNextFlow(String orderId) {
        sPayNextFlow = true;
        sNextOrderId = orderId;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Setup always answers OK here, whereas Play Billing binds to the Play Store service and can
     * answer with an error code such as BILLING_UNAVAILABLE or SERVICE_UNAVAILABLE.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        Log.i(TAG, "startConnection");
        post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsResponseListener detailsListener) {
        Log.i(TAG, "querySkuDetails " + type + " " + skus);
        List<SkuDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : skus) {
                if (sCatalog.containsKey(sku)) {
                    details.add(new SkuDetails(sku, sCatalog.get(sku)));
                }
            }
        }
        post(() -> detailsListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    /**
     * No purchase screen is shown and no one is asked: the answer is settled at once, cancelled
     * unless payNextFlow was called. Play Billing instead shows its own purchase dialog and
     * answers after the user acts.
     */
    public void launchBillingFlow(Activity activity, String sku) {
        int code;
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            boolean paid = sPayNextFlow;
            sPayNextFlow = false;
            String orderId = sNextOrderId;
            sNextOrderId = null;
            if (!paid) {
                code = BillingResponse.USER_CANCELED;
            } else if (!sCatalog.containsKey(sku)) {
                code = BillingResponse.ITEM_UNAVAILABLE;
            } else if (findOwned(sku, null) != null) {
                code = BillingResponse.ITEM_ALREADY_OWNED;
            } else {
                sOrderCount++;
                purchase = new Purchase(orderId != null ? orderId
                        : "GPA." + String.format("%04d-%04d", sOrderCount / 10000, sOrderCount % 10000),
                        UUID.randomUUID().toString(), sku);
                sOwned.add(purchase);
                code = BillingResponse.OK;
            }
        }
        Log.i(TAG, "launchBillingFlow " + sku + " -> " + code);
        List<Purchase> purchases = purchase == null ? null : Collections.singletonList(purchase);
        final int result = code;
        post(() -> listener.onPurchasesUpdated(result, purchases));
    }

    public List<Purchase> queryPurchases(String type) {
        synchronized (BillingClient.class) {
            Log.i(TAG, "queryPurchases " + type + ": " + sOwned.size() + " owned");
            return new ArrayList<>(sOwned);
        }
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int code;
        synchronized (BillingClient.class) {
            Purchase owned = findOwned(null, purchaseToken);
            code = owned == null ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.OK;
            sOwned.remove(owned);
        }
        Log.i(TAG, "consume " + purchaseToken + " -> " + code);
        post(() -> consumeListener.onConsumeResponse(code, purchaseToken));
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        closed = true;
    }

    private static Purchase findOwned(String sku, String token) {
        for (Purchase p : sOwned) {
            if ((sku != null && sku.equals(p.getSku())) || (token != null && token.equals(p.getPurchaseToken()))) {
                return p;
            }
        }
        return null;
    }

    // A closed connection reports nothing more.
    private void post(Runnable callback) {
        handler.post(() -> {
            if (!closed) {
                callback.run();
            }
        });
    }
}
