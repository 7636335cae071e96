/*
 * Runnable that starts an in-app purchase of the product id it holds, through the shared player
 * activity, which must already be set.
 */
package com.action.hero.spin;

final class PurchaseTask implements Runnable {
    final String productId;

    PurchaseTask(String productId) {
        this.productId = productId;
    }

    @Override
    public void run() {
        UnityPlayerActivity.sPlayerActivity.purchase(productId, "inapp");
    }
}
