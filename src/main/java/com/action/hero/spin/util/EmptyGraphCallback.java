/*
 * Completion callback for the /me/friends request that ignores the response.
 */
package com.action.hero.spin.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class EmptyGraphCallback implements GraphRequest.Callback {

    @Override
    public void onCompleted(GraphResponse response) {
    }
}
