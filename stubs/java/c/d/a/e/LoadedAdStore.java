// Stand-in for the ad mediation SDK's store of loaded ads: one per placement, kept until shown.
// Showing draws nothing; it is logged under tag AdMediation and reports closed on the main looper.
package c.d.a.e;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoadedAdStore {

    static final String TAG = "AdMediation";

    private static final LoadedAdStore instance = new LoadedAdStore();

    private record Kept(Object ad, c.d.a.e.c.MediationAdListener listener) {
    }

    private final Map<Integer, Kept> kept = new ConcurrentHashMap<>();
    private volatile boolean failNext;

    public static LoadedAdStore getInstance() {
        return instance;
    }

    // The kept ad of the placement, or null.
    public Object getAd(int placementId) {
        Kept entry = kept.get(placementId);
        return entry != null ? entry.ad() : null;
    }

    /** Test-only: the next load fails. Loads call loadFails() to learn it. */
    public void failNextLoad() {
        failNext = true;
    }

    public boolean loadFails() {
        boolean fails = failNext;
        failNext = false;
        return fails;
    }

    /** Test-only: the listener of the placement's kept ad, to click or reward it as the SDK would. */
    public c.d.a.e.c.MediationAdListener listener(int placementId) {
        Kept entry = kept.get(placementId);
        return entry != null ? entry.listener() : null;
    }

    /** Keeps a loaded ad, with the listener to tell when it closes. */
    public void keep(int placementId, Object ad, c.d.a.e.c.MediationAdListener listener) {
        kept.put(placementId, new Kept(ad, listener));
    }

    /** Shows the kept ad of the placement, if any; returns whether there was one. */
    public boolean show(int placementId) {
        Kept entry = kept.remove(placementId);
        if (entry == null) {
            Log.i(TAG, "show " + placementId + ": nothing loaded");
            return false;
        }
        Log.i(TAG, "show " + placementId);
        if (entry.listener() != null) {
            new Handler(Looper.getMainLooper()).post(entry.listener()::onAdClosed);
        }
        return true;
    }
}
