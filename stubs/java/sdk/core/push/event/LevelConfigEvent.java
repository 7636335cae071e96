// Replacement of the in-house SDK's LevelConfigEvent (EventBus event: level config changed or not).
package sdk.core.push.event;

public class LevelConfigEvent {

    public boolean changed;

    public LevelConfigEvent(boolean changed) {
        this.changed = changed;
    }
}
