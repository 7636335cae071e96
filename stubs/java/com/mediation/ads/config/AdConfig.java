// Stand-in for the ad mediation SDK's ad configuration; the callers only pass it along.
package com.mediation.ads.config;

public class AdConfig {
}
