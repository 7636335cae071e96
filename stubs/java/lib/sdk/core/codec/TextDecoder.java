// Replacement of the in-house SDK's TextDecoder: real Base64 decoding of data Unity passes to EUD.
package lib.sdk.core.codec;

import java.util.Base64;

public final class TextDecoder {

    private TextDecoder() {
    }

    /** Line breaks in the input are ignored. */
    public static byte[] decode(String s) {
        return Base64.getMimeDecoder().decode(s);
    }
}
