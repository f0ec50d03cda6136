/*
 * Exposes close and finish to page JavaScript; both end the page through the WebProxy set by
 * attach, which must run before either is called.
 */
package com.valrelia.android.web;

import android.webkit.JavascriptInterface;

/**
 * @Description: 和JS 桥接方法
 */

public class JavaScriptBridge implements IJavaScriptBridge {
    private WebProxy mWebProxy;

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void close() {
        mWebProxy.finish();
    }


    @JavascriptInterface
    public void finish(String params) {
        mWebProxy.finish();
    }

    @Override
    public void attach(WebProxy proxy) {
        this.mWebProxy = proxy;
    }
}
