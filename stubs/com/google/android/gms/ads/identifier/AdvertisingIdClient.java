// Stand-in for Google Play services' AdvertisingIdClient: there is no ad service here, so it answers no advertising id (null).
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public interface Info {
        String getId();
    }

    /**
     * Gives null here, where Play services returns an Info or throws.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }
}
