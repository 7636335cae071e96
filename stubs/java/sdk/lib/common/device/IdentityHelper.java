// Replacement of the in-house SDK's identity helper: shared id pair, haptic setting, payload encoding.
package sdk.lib.common.device;

import android.content.Context;
import android.provider.Settings;

public final class IdentityHelper {

    private IdentityHelper() {
    }

    /** The id pair shared with other apps: none here. */
    public static String[] getIds(Context context) {
        return new String[] {"", ""};
    }

    public static boolean isHfEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
    }

    public static String encode(String s) {
        return s;
    }
}
