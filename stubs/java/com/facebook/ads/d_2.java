// Stand-in for Audience Network's BidderTokenProvider: no token can be had here, so it is empty.
package com.facebook.ads;

import android.content.Context;

public class d_2 {

    // getBidderToken
    public static String a(Context context) {
        return "";
    }
}
