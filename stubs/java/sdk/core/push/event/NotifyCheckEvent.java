// Replacement of the in-house SDK's NotifyCheckEvent (EventBus event: may a notification show now).
package sdk.core.push.event;

import sdk.core.push.model.data.NotifyRequest;

public class NotifyCheckEvent {

    public NotifyRequest request;

    public NotifyCheckEvent(NotifyRequest request) {
        this.request = request;
    }
}
