// Stand-in for the in-house SDK's option holder (obfuscated name): records the option it is given
// (tag "SdkSetup").
package c.d.c;

import android.util.Log;

public class g_2 {

    private static final g_2 sInstance = new g_2();

    public static g_2 b() {
        return sInstance;
    }

    public void a(c.d.g.f_2 option) {
        Log.i("SdkSetup", "option " + option.value);
    }
}
