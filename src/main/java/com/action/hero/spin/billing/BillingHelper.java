/*
 * Static catalog of product ids: getInAppSkus gives the full list, while the is checks and
 * getPackCount classify a purchased sku.
 */
package com.action.hero.spin.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app catalog: three consumable packs and one non-consumable product that removes ads.
 */
public class BillingHelper {

    public static final String SKU_PACK_SMALL = "pack_small";
    public static final String SKU_PACK_MEDIUM = "pack_medium";
    public static final String SKU_PACK_LARGE = "pack_large";
    public static final String SKU_NO_ADS = "no_ads";

    /**
     * List.of lists are immutable, so the getters hand these out directly and a caller that tries
     * to change one gets an exception.
     */
    private static final List<String> CONSUMABLE_SKUS = List.of(SKU_PACK_SMALL, SKU_PACK_MEDIUM, SKU_PACK_LARGE);
    private static final List<String> NO_ADS_SKUS = List.of(SKU_NO_ADS);

    public static List<String> getInAppSkus() {
        // Builds a new mutable list on every call, the three packs first and then no_ads, so
        // callers may change it freely.
        List<String> skus = new ArrayList<>(CONSUMABLE_SKUS);
        skus.addAll(NO_ADS_SKUS);
        return skus;
    }

    public static List<String> getConsumableSkus() {
        return CONSUMABLE_SKUS;
    }

    public static boolean isConsumable(String sku) {
        return CONSUMABLE_SKUS.contains(sku);
    }

    public static List<String> getNoAdsSkus() {
        return NO_ADS_SKUS;
    }

    public static boolean isNoAdsSku(String sku) {
        return NO_ADS_SKUS.contains(sku);
    }

    /**
     * How many packs a purchase of this sku counts for; 0 for anything that is not a pack.
     */
    public static int getPackCount(String sku) {
        // equals is called on the constant, so a null sku falls through to 0; for example
        // pack_medium gives 5 and no_ads gives 0.
        if (SKU_PACK_SMALL.equals(sku)) {
            return 1;
        } else if (SKU_PACK_MEDIUM.equals(sku)) {
            return 5;
        } else if (SKU_PACK_LARGE.equals(sku)) {
            return 10;
        }
        return 0;
    }
}
