/*
 * Fetches the Google advertising ID and publishes it to CoreModel, caching it in
 * SharedPreferences. The cached value is published at once on the calling thread; on the first run
 * this is "". A background thread then asks Play services for the current ID and overwrites both
 * CoreModel and the cache.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.valrelia.android.model.CoreModel;

/**
 * 主要是提供获取广告ID接口
 */
public class GoogleAdIdClient {

    private SharedPreferences preferences;
    private static final String GOOGLE_ADID_CLIENT_KEY = "GoogleAdIdClientKey";


    /**
     * 获取广告ID
     *
     * @param context 上下文
     */
    public void getAdvertisingId(final Context context) {
        if (context == null) {
            return;
        }
        // The preferences file and the key inside it share the same name.
        preferences = context.getSharedPreferences(GOOGLE_ADID_CLIENT_KEY, Context.MODE_PRIVATE);
        String adid = preferences.getString(GOOGLE_ADID_CLIENT_KEY, "");
        CoreModel.setAdid(adid);
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(context.getApplicationContext());
                    if (idInfo == null) {
                        return;
                    }
                    String advertId = idInfo.getId();
                    LogUtils.d("GoogleAdIdClient", "adid is:" + advertId);
                    // If any step throws, CoreModel keeps the cached value published before the
                    // thread started.
                    CoreModel.setAdid(advertId);
                    // preferences is an instance field that each call reassigns, so the thread
                    // writes to the file most recently opened.
                    if (null != preferences) {
                        preferences.edit().putString(GOOGLE_ADID_CLIENT_KEY, advertId).apply();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

}
