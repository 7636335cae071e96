// Stand-in for the ad mediation SDK's fullscreen ad: a load ends loaded (onFullscreenAdLoaded) on
// the main looper and the ad is kept in the store (c.d.a.e.LoadedAdStore) until shown; it fails
// (onAdFailed) if the store says so.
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

    public void setListener(c.d.a.e.c.MediationAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "load fullscreen " + placementId);
        c.d.a.e.c.MediationAdListener target = listener;
        boolean fails = c.d.a.e.LoadedAdStore.getInstance().loadFails();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                if (target != null) {
                    target.onAdFailed(3);
                }
                return;
            }
            c.d.a.e.a.LoadedFullscreenAd ad = new c.d.a.e.a.LoadedFullscreenAd();
            c.d.a.e.LoadedAdStore.getInstance().keep(placementId, ad, target);
            if (target != null) {
                target.onFullscreenAdLoaded(ad);
            }
        });
    }

    // Returns whether an ad was kept for the placement.
    public boolean show() {
        return c.d.a.e.LoadedAdStore.getInstance().show(placementId);
    }
}
