// Stand-in for the ad mediation SDK's direct ad request: a load ends loaded (b(ad)) on the main
// looper and the ad is kept in the store (LoadedAdStore) until shown; it fails (a(code)) if the store says so.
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

    // load timeout
    public void a(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    // setListener
    public void a(c.d.a.e.c.MediationAdListener listener) {
        this.listener = listener;
    }

    // load
    public void e() {
        Log.i(LoadedAdStore.TAG, "load " + placementId + " (timeout " + timeoutMillis + " ms)");
        c.d.a.e.c.MediationAdListener target = listener;
        boolean fails = LoadedAdStore.a().loadFails();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                if (target != null) {
                    target.a(3);
                }
                return;
            }
            c.d.a.e.d.LoadedAd ad = new c.d.a.e.d.LoadedAd();
            LoadedAdStore.a().keep(placementId, ad, target);
            if (target != null) {
                target.b(ad);
            }
        });
    }

    // show; returns whether an ad was kept for the placement
    public boolean a(ViewGroup container) {
        return LoadedAdStore.a().show(placementId);
    }
}
