// Replacement of the in-house SDK's channel helper: the installer package name.
package sdk.lib.common.channel;

import android.content.Context;

public final class ChannelHelper {

    private ChannelHelper() {
    }

    /** The installer package name, "" when unknown. */
    public static String getChannel(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
