// Stand-in for the ad mediation SDK's loaded fullscreen ad (it carries nothing here).
package c.d.a.e.a;

public class LoadedFullscreenAd {
}
