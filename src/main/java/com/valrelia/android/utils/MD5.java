/*
 * Hex-encodes byte arrays and digests strings with MessageDigest. hash digests a single string,
 * and sign digests the concatenation of two. Both return lowercase hex, or return "" and report
 * through LogUtils when the algorithm is unavailable.
 */
package com.valrelia.android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Each byte becomes two characters, high nibble first; for example, 0x3F gives "3f". Masking
     * before the shift removes sign extension, so -1 gives "ff".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static final String hash(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // getBytes uses the platform default charset, so non-ASCII input can digest
            // differently across devices.
            digest.update(s.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printExceptionStackTrace(e);
            return "";
        }
    }

    public static final String sign(String u, String s) {
        try {
            // The two strings are joined with no separator, so ("ab","c") and ("a","bc") produce
            // the same digest.
            u = u + s;
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(u.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printExceptionStackTrace(e);
            return "";
        }
    }

}
