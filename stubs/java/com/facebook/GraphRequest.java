// Stand-in for the Facebook SDK's GraphRequest: no network here; each request is logged under tag
// GraphRequest and answered on the main looper with no data (or, for /me, the profile a test set).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /** The profile that /me answers with; null (no data) unless a test sets one. */
    public static JSONObject me;

    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;
    private Bundle parameters;

    /**
     * The token is ignored here, while the Facebook SDK sends it with the request.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(me, response));
    }

    /**
     * Friends always come back as null in this stub, whereas the SDK passes the friend list it
     * fetched.
     */
    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends", null, HttpMethod.GET,
                response -> callback.onCompleted(null, response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        Log.i(TAG, method + " " + graphPath + " " + parameters + ": answered with no data");
        GraphResponse response = new GraphResponse();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }
}
