// Stand-in for the ad mediation SDK's fullscreen ad: a load ends loaded (a(ad)) on the main looper
// and the ad is kept in the store (c.d.a.e.LoadedAdStore) until shown; it fails (a(code)) if the store says so.
package c.d.a.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FullscreenAd {

    private static final String TAG = "AdMediation";

    private final int placementId;
    private c.d.a.e.c.MediationAdListener listener;

    public FullscreenAd(Activity activity, int placementId) {
        this.placementId = placementId;
    }

    // setListener
    public void a(c.d.a.e.c.MediationAdListener listener) {
        this.listener = listener;
    }

    // load
    public void a() {
        Log.i(TAG, "load fullscreen " + placementId);
        c.d.a.e.c.MediationAdListener target = listener;
        boolean fails = c.d.a.e.LoadedAdStore.a().loadFails();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                if (target != null) {
                    target.a(3);
                }
                return;
            }
            c.d.a.e.a.LoadedFullscreenAd ad = new c.d.a.e.a.LoadedFullscreenAd();
            c.d.a.e.LoadedAdStore.a().keep(placementId, ad, target);
            if (target != null) {
                target.a(ad);
            }
        });
    }

    // show; returns whether an ad was kept for the placement
    public boolean b() {
        return c.d.a.e.LoadedAdStore.a().show(placementId);
    }
}
