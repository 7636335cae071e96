// Replacement of the in-house SDK's notification request: limits, and when one was last shown.
package sdk.core.push.model.data;

import sdk.core.push.model.NotifyConfig;

public class NotifyRequest extends NotifyConfig {

    private final int maxShows;
    private final long showInterval;
    private long lastShown;
    /** Set by markSkipped, so a test can see the skip. */
    public boolean skipped;

    public NotifyRequest(int quietStartHour, int quietEndHour, int maxShows, long showInterval, long lastShown) {
        super(quietStartHour, quietEndHour);
        this.maxShows = maxShows;
        this.showInterval = showInterval;
        this.lastShown = lastShown;
    }

    public int getMaxShows() {
        return maxShows;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public long getLastShown() {
        return lastShown;
    }

    /** Records now as the last time shown. */
    public void markShown() {
        lastShown = System.currentTimeMillis();
    }

    /** A skip leaves the last shown time as it was. */
    public void markSkipped() {
        skipped = true;
    }
}
