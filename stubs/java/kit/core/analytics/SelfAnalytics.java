// Stand-in for the in-house analytics SDK: set-up and user groups are recorded to the log (tag
// "SelfAnalytics"); events go through its EventRecorder.
package kit.core.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;

public class SelfAnalytics {

    private static final String TAG = "SelfAnalytics";

    private final EventRecorder recorder;
    private boolean debug = false;

    private SelfAnalytics(String appId) {
        recorder = new EventRecorder(appId);
    }

    public static SelfAnalytics newInstance(Context context, String appId, String key, Object options) {
        Log.i(TAG, "newInstance " + appId);
        return new SelfAnalytics(appId);
    }

    public EventRecorder getRecorder() {
        return recorder;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        Log.i(TAG, "setDebug " + debug);
    }

    public void start() {
        Log.i(TAG, "start debug=" + debug);
    }

    public void setUserGroups(JSONArray groups) {
        Log.i(TAG, "setUserGroups " + groups);
    }
}
