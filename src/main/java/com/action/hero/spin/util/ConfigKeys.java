/*
 * Holds the string constants AnalyticsInitializer passes to its builder, each computed once when
 * the class loads by running a literal through encode.
 */
package com.action.hero.spin.util;

import sdk.lib.common.codec.Base64Codec;

public class ConfigKeys {
    public static final String baseUrl = encode("");
    public static final String apiPath = encode("");
    public static final String userAgent = encode("");
    public static final String timeoutKey = encode("");
    public static final String cacheKey = encode("");
    public static final String appIdKey = encode("");
    public static final String tokenKey = encode("");
    public static final String deviceKey = encode("");
    public static final String sessionKey = encode("");
    public static final String eventKey = encode("");
    public static final String versionKey = encode("");
    public static final String sdkKey = encode("");
    public static final String regionKey = encode("");
    public static final String localeKey = encode("");

    /**
     * Returns the argument decoded with Base64Codec.decode using the charset name utf8.
     */
    public static String encode(String key) {

        return Base64Codec.decode(key, "utf8");
    }
}
