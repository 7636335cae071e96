// Replacement of the in-house SDK's KeywordEvent (EventBus event: the user's referral keyword).
package lib.sdk.event.model;

public class KeywordEvent {

    public String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
