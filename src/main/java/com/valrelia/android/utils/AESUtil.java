package com.valrelia.android.utils;

/**
 * Byte helpers for the crypto utils.
 */
public class AESUtil {

    /**
     * Upper-case hex of the bytes, two digits each.
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // b & 0xff gives 0..255, so byte -1 prints "FF" and 10 prints "0A"; an empty array
            // gives "".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
