// Replacement of the in-house SDK's referrer store: the referrer kept under INSTALL_REFERRER_BACKUP.
package sdk.lib.common.referrer;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ReferrerStore {

    private ReferrerStore() {
    }

    public static String getReferrer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("INSTALL_REFERRER_BACKUP", "");
    }
}
