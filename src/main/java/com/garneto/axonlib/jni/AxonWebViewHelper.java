/*
 * Starts and closes the in-app web view activity. showWebView and closeWebView post their work to
 * the UI thread. Closing sends a broadcast with the action AXON_CLOSE_WEBVIEW instead of finishing
 * the activity directly.
 */
package com.garneto.axonlib.jni;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.webview.AxonWebViewActivity;

public class AxonWebViewHelper {

    public static void init() {
    }

    /**
     * Reads url and showBtns from the message's data Bundle. Nothing starts when url is missing or
     * empty.
     */
    private static void _showWebView(Message msg) {
        Context ctx = AxonBaseActivity.gContext;

        Intent startIntent = new Intent(ctx, AxonWebViewActivity.class);
        Bundle bundle = msg.getData();
        String url = bundle.getString("url", "");
        // A missing key gives -1. Only positive values turn the buttons on, so 0 and -1 both mean
        // no buttons.
        int showBtns = bundle.getInt("showBtns", -1);
        boolean shBtn = false;
        if (showBtns > 0) {
            shBtn = true;
        }
        if (!TextUtils.isEmpty(url)) {
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putBoolean("showBtns", shBtn);
            startIntent.putExtra("bundle", b);
            ctx.startActivity(startIntent);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Only sends the broadcast; closing takes effect in whatever receiver listens for this action.
     */
    public static void closeWebView() {
        AxonBaseActivity.gActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("AXON_CLOSE_WEBVIEW");
                AxonBaseActivity.gContext.sendBroadcast(intent);
            }
        });
    }

    // Opens the web view on the UI thread.
    public static void showWebView(final String url) {
        AxonBaseActivity.gActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent startIntent = new Intent(AxonBaseActivity.gContext, AxonWebViewActivity.class);
                Bundle bundle = new Bundle();

                // An empty or null url opens nothing. Otherwise buttons are always shown, unlike
                // _showWebView.
                if (!TextUtils.isEmpty(url)) {
                    bundle.putString("url", url);
                    bundle.putBoolean("showBtns", true);
                    startIntent.putExtra("bundle", bundle);
                    AxonBaseActivity.gContext.startActivity(startIntent);
                }

            }
        });
    }
}
