// Stand-in for the ad mediation SDK's ad listener.
package c.d.a.e.c;

import org.json.JSONObject;

public interface MediationAdListener {

    void onFullscreenAdLoaded(c.d.a.e.a.LoadedFullscreenAd ad);

    void onAdLoaded(c.d.a.e.d.LoadedAd ad);

    void onAdClicked(c.d.a.e.d.LoadedAd ad);

    void a(c.d.a.e.d.LoadedAd ad, int placementId, JSONObject error);

    void onAdFailed(int code);

    void a(int code, String status, String desc);

    void onAdClosed();

    void c();

    void onRewarded();
}
