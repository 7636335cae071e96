// Stand-in for the ad mediation SDK's direct ad request: a load ends loaded (b(ad)) on the main
// looper and the ad is kept in the store (a_2) until shown; it fails (a(code)) if the store says so.
package c.d.a.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class k {

    private final int placementId;
    private long timeoutMillis;
    private c.d.a.e.c.b_2 listener;

    public k(Activity activity, int placementId) {
        this.placementId = placementId;
    }

    // load timeout
    public void a(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    // setListener
    public void a(c.d.a.e.c.b_2 listener) {
        this.listener = listener;
    }

    // load
    public void e() {
        Log.i(a_2.TAG, "load " + placementId + " (timeout " + timeoutMillis + " ms)");
        c.d.a.e.c.b_2 target = listener;
        boolean fails = a_2.a().loadFails();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                if (target != null) {
                    target.a(3);
                }
                return;
            }
            c.d.a.e.d.b_2 ad = new c.d.a.e.d.b_2();
            a_2.a().keep(placementId, ad, target);
            if (target != null) {
                target.b(ad);
            }
        });
    }

    // show; returns whether an ad was kept for the placement
    public boolean a(ViewGroup container) {
        return a_2.a().show(placementId);
    }
}
