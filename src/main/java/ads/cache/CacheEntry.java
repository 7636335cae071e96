/*
 * Pairs a BaseAd with the time it was cached, so isExpired can age it out.
 */
package ads.cache;

public class CacheEntry {
    public BaseAd ad;
    public long loadedAt;

    public CacheEntry(BaseAd ad) {
        this.ad = ad;
        this.loadedAt = System.currentTimeMillis();
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - this.loadedAt >= 3000000;//50mins
    }
}
