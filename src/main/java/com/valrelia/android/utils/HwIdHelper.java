/*
 * Produces a persistent device identifier. getUdid returns a UDID cached by UDIDModel when one
 * exists. Otherwise it joins the Wi-Fi MAC, Bluetooth MAC, MMC ID and USB serial with '|',
 * scrambles the result with a chained XOR and encodes it as Base64. It falls back to a random UUID
 * when the result is too short, and saves whichever value it returns. The hardware lookups are
 * memoized in static fields under the class lock.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.valrelia.android.model.UDIDModel;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class HwIdHelper {

    /**
     * null means not looked up yet. Once a value, even "", is stored, it is never queried again in
     * this process.
     */
    private static String sWifiMac = null, sMmcId = null, sUsbId = null;

    private synchronized static String getWifiMacAddr(Context context) {
        try {
            //当获取过一次之后不在重复获取
            if (sWifiMac != null) {
                return sWifiMac;
            }
            // 先从系统属性读取 wifi mac
            sWifiMac = MiscHelper.getprop("wlan.lge.wifimac");
            // A non-empty system property wins over the WifiManager value.
            if (sWifiMac.length() > 0) {
                return sWifiMac;
            }

            if (context == null) {
                return sWifiMac;
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);

            if (wifiManager == null) {
                return sWifiMac;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return sWifiMac;
            }

            sWifiMac = wifiInfo.getMacAddress();

            if (TextUtils.isEmpty(sWifiMac) || "".equals(sWifiMac)) {
                // NetworkInterface.getHardwareAddress exists from API 9, so the wlan0 fallback is
                // used only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    sWifiMac = getSupportWifiMacAdd();
                }

            }
        } catch (Exception e) {

        }
        return sWifiMac;
    }

    private synchronized static String getMmcId() {
        if (sMmcId != null) {
            return sMmcId;
        }
        sMmcId = MmcId.getMyMmcId();
        return sMmcId;
    }

    private synchronized static String getUsbId() {
        if (sUsbId != null) {
            return sUsbId;
        }
        sUsbId = UsbId.getMyUsbId();
        return sUsbId;
    }


    /**
     * 得到正常的mac
     *
     * @param in
     * @return
     */
    private static boolean isValidMac(String in) {
        // A valid address has exactly 12 characters that are not all the same. "a1b2c3d4e5f6"
        // passes, while "000000000000" and any 17-character colon-separated form fail.
        if (in == null || in.length() != 12) {
            return false;
        }
        // 所有字符都与第一个字符相同则视为无效
        char f = in.charAt(0);
        for (int i = 1; i < in.length(); i++) {
            if (f != in.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static String getUdid(Context context) {
        UDIDModel udidModel = new UDIDModel(context);
        String uuid = udidModel.getCachedUDID();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = getHwId(context);
        uuid = uuid.replaceAll("", "");
        // If all four sources are missing, getHwId returns the raw "|||" (length 3), so a random
        // UUID is used instead.
        if (uuid.length() < 4) {
            uuid = UUID.randomUUID().toString();
            LogUtils.d("UDID", "new_uuid:" + uuid);
        }
        udidModel.saveUDID(uuid);
        return uuid;
    }

    private static String getHwId(Context context) {
        StringBuffer sb = new StringBuffer();

        String id = getWifiMacAddr(context);

        if (id != null) {
            String wifimac = id.replaceAll("", "").toLowerCase();
            if (isValidMac(wifimac)) {
                sb.append(wifimac);
            }
        }
        // The separators are always appended, so each source keeps its position even when it is
        // empty.
        sb.append('|');

        // 蓝牙 mac 地址
        id = MiscHelper.getprop("persist.service.bdroid.bdaddr");
        if (id.length() > 0) {
            String btmac = id.replaceAll("", "").toLowerCase();
            if (isValidMac(btmac)) {
                sb.append(btmac);
            }
        }
        sb.append('|');

        // MM card CID
        id = getMmcId();
        if (id != null) {
            sb.append(id.toLowerCase());
        }
        sb.append('|');

        // USB mass storage serial
        id = getUsbId();
        if (id != null) {
            sb.append(id.toLowerCase());
        }

        // The shortest possible buffer is "|||", which is returned unscrambled.
        if (sb.length() < 4) {
            return sb.toString();
        }
        //生成指纹数据
        byte[] cache = sb.toString().getBytes();
        // The first byte is XORed with the low byte of the length, and then each byte is XORed
        // with the previous output byte. For example, "ab" (0x61 0x62, length 2) becomes 0x63,
        // then 0x63^0x62 = 0x01.
        cache[0] ^= (byte) (cache.length & 0xff);
        for (int i = 1; i < cache.length; i++) {
            cache[i] = (byte) ((cache[i - 1] ^ cache[i]) & 0xff);
        }
        try {
            // Base64.DEFAULT wraps long output and ends it with a newline, and that text is what
            // gets saved as the UDID.
            return new String(android.util.Base64.encode(cache, android.util.Base64.DEFAULT));
        } catch (Exception e) {
            return sb.toString();
        }

    }

    public static String getSupportWifiMacAdd() {
        try {
            ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                // Only the interface named wlan0 is read, and the loop returns at the first one.
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) buf.append(String.format("", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        // This text is 17 characters long, so it fails isValidMac and adds nothing to the
        // fingerprint.
        return "can't get wifimac";
    }

}
