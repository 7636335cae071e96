// Stand-in for Google Play Billing's SkuDetails: a product's sku and price.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** The price. */
    public String a() {
        return price;
    }

    /** The sku. */
    public String b() {
        return sku;
    }
}
