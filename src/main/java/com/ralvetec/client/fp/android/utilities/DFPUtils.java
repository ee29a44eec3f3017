/*
 * Hashes text into a lowercase hex string using the algorithm named in Constants.platformAlg; null
 * text throws NullPointerException.
 */
package com.ralvetec.client.fp.android.utilities;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DFPUtils {
    /**
     * 用 Constants.platformAlg 对 UTF-8 字节做摘要，返回小写十六进制串。
     */
    public static String digestEncode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance(Constants.platformAlg)
                    .digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so that %02x prints two digits: byte
                // -1 gives ff and byte 10 gives 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked because every Java platform must provide SHA-256, so this is
            // reached only if platformAlg names something else.
            throw new IllegalStateException(e);
        }
    }
}
