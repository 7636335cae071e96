// Stand-in for the in-house ads SDK's impression record: plain fields for one ad log entry.
package common.sdk.ads.model;

public class AdImpression {
    public String placement;
    public int crawler;
    public int count;
    public int adType;
    public String callToAction;
    public String cacheUsage;
    /** -1 means "not set". */
    public int slotIndex = -1;
}
