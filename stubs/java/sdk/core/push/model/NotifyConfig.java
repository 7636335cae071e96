// Replacement of the in-house SDK's notification config: the quiet hours.
package sdk.core.push.model;

public class NotifyConfig {

    private final int quietStartHour;
    private final int quietEndHour;

    public NotifyConfig(int quietStartHour, int quietEndHour) {
        this.quietStartHour = quietStartHour;
        this.quietEndHour = quietEndHour;
    }

    public int getQuietStartHour() {
        return quietStartHour;
    }

    public int getQuietEndHour() {
        return quietEndHour;
    }
}
