// Stand-in for the ad mediation SDK's loaded ad of a direct request (it carries nothing here).
package c.d.a.e.d;

public class LoadedAd {
}
