// Stand-in for Fabric: starting the kits only logs them (tag "Fabric").
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Logs on every call, while Fabric sets up its kits only on the first call and ignores later
     * ones.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "with " + kit.getClass().getName());
        }
    }
}
