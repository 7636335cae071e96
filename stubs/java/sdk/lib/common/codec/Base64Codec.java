// Replacement of the in-house SDK's Base64 codec (hidden strings and the device-info header).
package sdk.lib.common.codec;

import java.util.Base64;

public final class Base64Codec {

    private Base64Codec() {
    }

    /**
     * This is how the code hides its own strings (paths, a header name). By the project's rule it
     * decodes nothing: the input comes back unchanged and travels exactly as the code writes it.
     */
    public static String decode(String s, String charset) {
        return s;
    }

    /** Real Base64, no line wraps. */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
