/*
 * Finds a serial-like device identifier and caches it in a static field. getMyUsbId tries the USB
 * serial file first, then a fixed list of system properties in order, and keeps the first value
 * that passes isValidId. If nothing passes, it returns null and tries again on the next call.
 */
package com.valrelia.android.utils;

import java.io.File;

public class UsbId {

	private static  String sUsbId = null;

	/**
	 * Rejects null, empty and single-character-repeated strings: "0000" and "A" are false, while
	 * "0001" is true.
	 */
	private static boolean isValidId(String usbId) {
		if (usbId == null || usbId.length() == 0)
			return false;
		char c = usbId.charAt(0);
		for (int i = 1; i < usbId.length(); ++i) {
			if (c != usbId.charAt(i))
				return true;
		}
		return false;
	}

	private static String getConfUsbId() {
		File f = new File("/sys/class/android_usb/android0/iSerial");
		String s = MiscHelper.fileGetLine(f);
		if (isValidId(s))
			return s;
		return null;
	}

	private static String getPropSerial() {
        String props[] = {"ro.serialno","ro.boot.serialno","gsm.device.sn",
    		"gsm.baseband.imei","gsm.sim.imei","persist.radio.device.imei","ro.aliyun.clouduuid",
    		"ril.barcode"};
		for (String prop: props) {
	    	String s = MiscHelper.getprop(prop);
	    	if (s == null)
	    		continue;
	    	// Trimming comes before validation, so surrounding whitespace is neither validated nor
	    	// returned.
	    	s = s.trim();
	    	if (isValidId(s))
	    		return s;
		}
		return null;
	}

	// get USB ID
	public static synchronized String getMyUsbId() {
		if (sUsbId != null)
			return sUsbId;
		String s = getConfUsbId();
		if (s != null) {
			sUsbId = s;
			return sUsbId;
		}
		s = getPropSerial();
		if (s != null) {
			sUsbId = s;
			return sUsbId;
		}
		return null;
	}
}
