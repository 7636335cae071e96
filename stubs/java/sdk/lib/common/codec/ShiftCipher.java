// Replacement of the in-house SDK's shift cipher: the wire format of the server's answers.
package sdk.lib.common.codec;

public final class ShiftCipher {

    private ShiftCipher() {
    }

    /** Rotates ASCII letters within their case by n (negative n undoes it); the rest stays. */
    public static String shift(String s, int n) {
        if (s == null) {
            return null;
        }
        int k = Math.floorMod(n, 26);
        char[] out = s.toCharArray();
        for (int i = 0; i < out.length; i++) {
            char c = out[i];
            if (c >= 'a' && c <= 'z') {
                out[i] = (char) ('a' + (c - 'a' + k) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                out[i] = (char) ('A' + (c - 'A' + k) % 26);
            }
        }
        return new String(out);
    }
}
