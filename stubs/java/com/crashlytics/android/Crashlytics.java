// Stand-in for the Crashlytics kit: nothing to report here; Fabric.with only logs it.
package com.crashlytics.android;

public class Crashlytics {
}
