// Stand-in for the in-house SDK's option (obfuscated name): a context and a number, kept.
package c.d.g;

import android.content.Context;

public class f_2 {

    public final Context context;
    public final int value;

    public f_2(Context context, int value) {
        this.context = context;
        this.value = value;
    }
}
