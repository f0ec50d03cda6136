/*
 * Collects build properties, telephony values and screen metrics into one JSONObject keyed by the
 * DeviceDefine constants, and reads single values back out of it. The Context given to the
 * constructor supplies both the TelephonyManager and the display metrics. getVal builds the whole
 * object again on every call and then looks up one key, so each lookup queries the telephony
 * service again.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 设备信息工具类
 */
public class DeviceInfo {

    private Context mContext = null;

    /**
     * 初始化
     *
     * @param context
     */
    public DeviceInfo(Context context) {
        this.mContext = context;
    }

    /**
     * 获取某个具体设备信息的某一个值
     *
     * @param key 获取哪个值 见 DeviceDefine 中定义常量
     * @return 返回相应的值字符串，若没有则为""
     */
    public String getVal(String key) {
        // getString throws when the key is absent, and that exception is caught here, so a missing
        // key yields "". The sdk entry is stored as an int, but getString coerces it, so "sdk"
        // comes back as text such as "28".
        try {
            return this.getDeviceInfo().getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取设备的具体信息
     *
     * @return 返回JSONObject对象
     */
    public JSONObject getDeviceInfo() {

        // 获取系统接口
        TelephonyManager tmanager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        JSONObject myDevice = new JSONObject();
        // A single try covers all the puts. If one telephony getter or the URL encoding throws,
        // the keys after it are skipped, but the keys already added stay, and the partly filled
        // object is still logged and returned.
        try {
            myDevice.put(DeviceDefine.BRAND, Build.BRAND);
            myDevice.put(DeviceDefine.MODEL, Build.MODEL);
            myDevice.put(DeviceDefine.SDK, Build.VERSION.SDK_INT);
            myDevice.put(DeviceDefine.RELEASE, Build.VERSION.RELEASE);
            myDevice.put(DeviceDefine.NETWORKCOUNTRYISO, tmanager.getNetworkCountryIso());
            myDevice.put(DeviceDefine.NETWORKOPERATOR, tmanager.getNetworkOperator());
            // The null operator name is first turned into "" because URLEncoder.encode cannot take
            // null. The name is then URL-encoded as UTF-8, so "My Net" is stored as "My+Net". The
            // other telephony values are stored as returned, and JSONObject.put drops a key whose
            // value is null.
            myDevice.put(DeviceDefine.NETWORKOPERATORNAME, URLEncoder.encode(translateNullValue(tmanager.getNetworkOperatorName()), "UTF-8"));
            // This inner try means a failure to read the network type drops only that key, and the
            // remaining puts still run.
            try {
                myDevice.put(DeviceDefine.NETWORKTYPE, tmanager.getNetworkType() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            myDevice.put(DeviceDefine.PHONETYPE, tmanager.getPhoneType() + "");
            myDevice.put(DeviceDefine.SIMCOUNTRYISO, tmanager.getSimCountryIso());
            myDevice.put(DeviceDefine.SIMOPERATOR, tmanager.getSimOperator());
            myDevice.put(DeviceDefine.SIMOPERATORNAME, tmanager.getSimOperatorName());
            myDevice.put(DeviceDefine.SIMSTATE, tmanager.getSimState() + "");
            // This is a fixed placeholder, not a value read from the device. The key constant ends
            // with a space, so callers must pass DeviceDefine.PROVIDERSNAME and not a typed
            // literal.
            myDevice.put(DeviceDefine.PROVIDERSNAME, "UNKNOW");

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            if (dm != null) {
                // The smaller side is written first so the result does not depend on orientation.
                // For example, a 1920×1080 landscape screen at 480 dpi gives "1080*1920*480".
                myDevice.put(DeviceDefine.DISPLAY,
                        Math.min(dm.widthPixels, dm.heightPixels) + "*" + Math.max(dm.widthPixels, dm.heightPixels) + "*"
                                + dm.densityDpi);
            }
        } catch (Exception e) {
            // do nothing
        }
        // LogUtils.d prints only when LogUtils.DEBUG is true.
        LogUtils.d("head:" + myDevice.toString());
        return myDevice;

    }

    /**
     * 空值翻译（若为null变为""）
     *
     * @param value
     * @return
     */
    private String translateNullValue(String value) {
        return value == null ? "" : value;
    }

}
