// Stand-in for the in-house tracking SDK's event logger: records each event to the log (tag
// "EventLogger").
package common.sdk.tracking.log;

import android.content.Context;
import android.util.Log;

public class EventLogger {

    public static void log(Context context, String placement, String action, String source, int type, String itemId) {
        Log.i("EventLogger", placement + "," + action + "," + source + "," + type + "," + itemId);
    }
}
