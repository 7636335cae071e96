// Stand-in for the ad mediation SDK's direct ad request: a load ends loaded (onAdLoaded) on the
// main looper and the ad is kept in the store (LoadedAdStore) until shown; it fails (onAdFailed)
// if the store says so.
package c.d.a.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class AdRequest {

    private final int placementId;
    private long timeoutMillis;
    private c.d.a.e.c.MediationAdListener listener;

    public AdRequest(Activity activity, int placementId) {
        this.placementId = placementId;
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setListener(c.d.a.e.c.MediationAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(LoadedAdStore.TAG, "load " + placementId + " (timeout " + timeoutMillis + " ms)");
        c.d.a.e.c.MediationAdListener target = listener;
        boolean fails = LoadedAdStore.getInstance().loadFails();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                if (target != null) {
                    target.onAdFailed(3);
                }
                return;
            }
            c.d.a.e.d.LoadedAd ad = new c.d.a.e.d.LoadedAd();
            LoadedAdStore.getInstance().keep(placementId, ad, target);
            if (target != null) {
                target.onAdLoaded(ad);
            }
        });
    }

    // Returns whether an ad was kept for the placement.
    public boolean show(ViewGroup container) {
        return LoadedAdStore.getInstance().show(placementId);
    }
}
