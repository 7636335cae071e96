/*
 * Records the latest bid price per placement, set by BidLoadedTask; getPrice returns -1 for a
 * placement never set.
 */
package ads.cache;

import java.util.HashMap;

public class PriceCache {

    private static HashMap<Integer, Double> prices;

    public static void setPrice(int placementId, double price) {
        if (prices == null) {
            prices = new HashMap<>();
        }
        prices.put(placementId, price);
    }

    public static double getPrice(int placementId) {
        return prices != null && prices.containsKey(placementId) ? prices.get(placementId) : -1;
    }
}
