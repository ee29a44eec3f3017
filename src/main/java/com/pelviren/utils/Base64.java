package com.pelviren.utils;

/**
 * Base64 for the bridges: decodes the text JavaScript sends, encodes bytes for it on one line.
 */
public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
