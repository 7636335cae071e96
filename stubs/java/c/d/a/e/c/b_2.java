// Stand-in for the ad mediation SDK's ad listener.
package c.d.a.e.c;

import org.json.JSONObject;

public interface b_2 {

    // loaded (fullscreen ad)
    void a(c.d.a.e.a.a_2 ad);

    // loaded (other ad)
    void b(c.d.a.e.d.b_2 ad);

    // clicked
    void a(c.d.a.e.d.b_2 ad);

    void a(c.d.a.e.d.b_2 ad, int placementId, JSONObject error);

    // failed
    void a(int code);

    void a(int code, String status, String desc);

    // closed
    void b();

    void c();

    // rewarded
    void a();
}
