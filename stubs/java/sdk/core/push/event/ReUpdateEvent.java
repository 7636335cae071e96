// Replacement of the in-house SDK's ReUpdateEvent (EventBus event).
package sdk.core.push.event;

public class ReUpdateEvent {
}
