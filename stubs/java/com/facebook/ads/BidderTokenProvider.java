// Stand-in for Audience Network's BidderTokenProvider: no token can be had here, so it is empty.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return "";
    }
}
