// Stand-in for the Axon engine's PhoneInfoManager: the device's Wi-Fi address. It registers no
// battery receiver (the engine's one reports to native code), so there is none to unregister.
package com.garneto.axonlib.phone;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.garneto.axonlib.base.AxonBaseActivity;

import java.util.Locale;

public class PhoneInfoManager {

    private static PhoneInfoManager sInstance;

    public static synchronized PhoneInfoManager getInstance() {
        if (sInstance == null) { sInstance = new PhoneInfoManager(); }
        return sInstance;
    }

    // WifiInfo holds the IPv4 address as an int, lowest byte first.
    public String getWifiAddress() {
        WifiManager wm = (WifiManager) AxonBaseActivity.gContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >>> 24);
    }

    public void unregisterBatteryReceiver() {
    }
}
