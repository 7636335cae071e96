// Stand-in for androidx MultiDex: ART loads every dex file itself, so there is nothing to do.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
