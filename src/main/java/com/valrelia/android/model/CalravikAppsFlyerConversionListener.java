/*
 * Receives AppsFlyer install-conversion and app-open attribution callbacks and only logs them
 * under the AppsFlyer tag. The two success callbacks log the whole data map through toString, the
 * two failure callbacks log the error message, and nothing is stored or passed on.
 */
package com.valrelia.android.model;

import com.appsflyer.AppsFlyerConversionListener;
import com.valrelia.android.utils.LogUtils;

import java.util.Map;

/**
 * appsflyers 数据回调接口
 */
public class CalravikAppsFlyerConversionListener implements AppsFlyerConversionListener {
    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        //First launch
        LogUtils.d("AppsFlyer","onInstallConversionDataLoaded:"+conversionData.toString());
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        LogUtils.d("AppsFlyer","onInstallConversionFailure:"+errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        //non - First launch
        LogUtils.d("AppsFlyer","onAppOpenAttribution:"+conversionData.toString());
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        LogUtils.d("AppsFlyer","onAttributionFailure:"+errorMessage);

    }
}
