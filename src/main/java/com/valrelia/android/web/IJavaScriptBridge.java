package com.valrelia.android.web;

/**
 * A JavaScript bridge that WebProxy.Builder hands its proxy to before registering it.
 */
public interface IJavaScriptBridge {
    void attach(WebProxy proxy);
}
