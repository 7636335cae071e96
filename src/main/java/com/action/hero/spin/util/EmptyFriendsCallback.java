/*
 * Receives the friends list from FacebookLoginHelper.fetchFriends and discards it without reading
 * the array.
 */
package com.action.hero.spin.util;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

final class EmptyFriendsCallback implements GraphRequest.GraphJSONArrayCallback {

    @Override
    public void onCompleted(final JSONArray user, final GraphResponse response) {
    }
}
