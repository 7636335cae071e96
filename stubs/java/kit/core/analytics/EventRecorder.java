// Stand-in for the in-house analytics SDK's recorder: records each event to the log (tag
// "EventRecorder").
package kit.core.analytics;

import android.util.Log;

public class EventRecorder {

    private static final String TAG = "EventRecorder";

    private final String appId;

    EventRecorder(String appId) {
        this.appId = appId;
    }

    public void recordBasic(String name) {
        Log.i(TAG, appId + " basic " + name);
    }

    public void recordView(String name) {
        Log.i(TAG, appId + " view " + name);
    }

    public void recordEvent(String category, String action, String label, boolean realTime) {
        Log.i(TAG, appId + " event " + category + "," + action + "," + label + (realTime ? " realtime" : ""));
    }
}
