// Replacement of the in-house SDK's server settings: where every request goes.
package sdk.lib.net;

public final class ApiConfig {

    public enum HostType {
        BASE_IF
    }

    private ApiConfig() {
    }

    /** The one setting that points every request at the game server. */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "");
    }

    public static String getServerTimePath() {
        return "time/now";
    }
}
