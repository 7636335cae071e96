// Stand-in for the attribution SDK: records each referrer hand-off to the log (tag "MgBSS").
package com.yz.base.ptoes;

import android.content.Context;
import android.util.Log;

public class MgBSS {

    public static void handleReferrer(Context context) {
        Log.i("MgBSS", "handleReferrer " + context.getPackageName());
    }
}
