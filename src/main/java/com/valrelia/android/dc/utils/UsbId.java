/*
 * Finds a device serial string and caches it. The USB serial file under sysfs is tried first, then
 * a fixed list of system properties in order, and the first value that passes isValidId wins. A
 * found id is kept in a static field for later calls. Null is returned and not cached when nothing
 * matches, so the next call searches again.
 */
package com.valrelia.android.dc.utils;

import com.valrelia.android.utils.MiscHelper;

import java.io.File;

public class UsbId {

    /**
     * Rejects null, empty, and strings made of one repeated character, such as "0000" or "x". A
     * single differing character, as in "0001", makes the string valid.
     */
    private static boolean isValidId(String id) {
        if (id == null || id.length() == 0) {
            return false;
        }

        char c = id.charAt(0);

        for (int i = 1; i < id.length(); ++i) {
            if (c != id.charAt(i)) {
                return true;
            }
        }

        return false;
    }

    private static String sUsbId;

    public static synchronized String getMyUsbId() {
        if (sUsbId != null) {
            return sUsbId;
        }

        String id;

        id = MiscHelper.fileGetLine(new File("/sys/class/android_usb/android0/iSerial"));
        if (isValidId(id)) {
            sUsbId = id;
            return sUsbId;
        }

        final String[] keys = new String[]{
                "ro.serialno",
                "ro.boot.serialno",
                "gsm.device.sn",
                "gsm.baseband.imei",
                "gsm.sim.imei",
                "persist.radio.device.imei",
                "ro.aliyun.clouduuid",
                "ril.barcode",
        };

        // The array order sets priority. Empty values are skipped, and the others are trimmed
        // before validation, so " ABC " is stored as "ABC".
        for (int i = 0, len = keys.length; i < len; ++i) {
            String kv = MiscHelper.getprop(keys[i]);

            if (kv.length() == 0) {
                continue;
            }

            String t = kv.trim();

            if (isValidId(t)) {
                sUsbId = t;

                return t;
            }
        }

        return null;
    }

}
