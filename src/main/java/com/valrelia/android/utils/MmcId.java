package com.valrelia.android.utils;

import java.io.File;

/**
 * The card id (CID) of the device's MMC storage, cached once found.
 */
public class MmcId {

	private static String sMmcId = null;

	public static synchronized String getMyMmcId() {
		if (sMmcId != null)
			return sMmcId;
		String s = MiscHelper.fileGetLine(new File("/sys/block/mmcblk0/device/cid"));
		if (s != null && s.length() > 0)
			sMmcId = s;
		return sMmcId;
	}
}
