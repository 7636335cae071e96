// Stand-in for the Facebook SDK's AccessToken: no one can sign in here, so there is no current
// token.
package com.facebook;

public class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
