// Replacement of the in-house SDK's TextEncoder: real Base64 of the data Unity passes to EUDD.
package lib.sdk.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class TextEncoder {

    private TextEncoder() {
    }

    public static String encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
