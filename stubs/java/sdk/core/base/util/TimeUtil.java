// Replacement of the in-house SDK's time helper.
package sdk.core.base.util;

import java.util.Calendar;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** The local hour of day (0-23) at the given time. */
    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
