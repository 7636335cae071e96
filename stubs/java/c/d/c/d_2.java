// Stand-in for the in-house SDK's entry point (obfuscated name): records the set-up it is given
// (tag "SdkSetup").
package c.d.c;

import android.content.Context;
import android.util.Log;

public class d_2 {

    private static d_2 sInstance;

    public static synchronized d_2 a(Context context) {
        if (sInstance == null) {
            sInstance = new d_2();
        }
        return sInstance;
    }

    public void a(a_2 builder) {
        Log.i("SdkSetup", "setup " + builder);
    }
}
