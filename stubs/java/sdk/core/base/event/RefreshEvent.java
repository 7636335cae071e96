// Replacement of the in-house SDK's RefreshEvent (EventBus event: refresh user tag and level config).
package sdk.core.base.event;

public class RefreshEvent {
}
