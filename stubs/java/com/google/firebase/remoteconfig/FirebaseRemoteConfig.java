// Stand-in for Firebase Remote Config: the defaults come from the app's XML resource, a fetch
// completes successfully with no new values, so the active values are the defaults.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Reads <defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>. */
    public void setDefaults(int xmlResId) {
        Context context = ActivityThread.currentApplication();
        String key = null;
        String value = null;
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (type == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (type == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null && value != null) {
                        active.put(key, value);
                    }
                    key = null;
                    value = null;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "setDefaults: cannot read resource " + xmlResId, e);
        }
        Log.i(TAG, "setDefaults " + active);
    }

    /**
     * The expiration is only logged; a real fetch goes to the server unless cached values are
     * younger than it.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Log.i(TAG, "fetch " + cacheExpirationSeconds + ": no new values");
        return new Task<>(true);
    }

    /** Nothing new was fetched, so there is nothing to activate. */
    public boolean activateFetched() {
        Log.i(TAG, "activateFetched: nothing to activate");
        return false;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any letter case, reads as true here; Remote Config also takes values
        // such as 1, yes and on. A missing key gives false in both.
        return Boolean.parseBoolean(active.get(key));
    }
}
