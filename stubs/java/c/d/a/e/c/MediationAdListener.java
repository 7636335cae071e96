// Stand-in for the ad mediation SDK's ad listener.
package c.d.a.e.c;

import org.json.JSONObject;

public interface MediationAdListener {

    // loaded (fullscreen ad)
    void a(c.d.a.e.a.LoadedFullscreenAd ad);

    // loaded (other ad)
    void b(c.d.a.e.d.LoadedAd ad);

    // clicked
    void a(c.d.a.e.d.LoadedAd ad);

    void a(c.d.a.e.d.LoadedAd ad, int placementId, JSONObject error);

    // failed
    void a(int code);

    void a(int code, String status, String desc);

    // closed
    void b();

    void c();

    // rewarded
    void a();
}
