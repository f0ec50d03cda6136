// Stand-in for the Axon engine's web view screen: shows the bundle's url, with a Close button when
// showBtns is set, and closes on the AXON_CLOSE_WEBVIEW broadcast.
package com.garneto.axonlib.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class AxonWebViewActivity extends Activity {

    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getBundleExtra("bundle");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (b.getBoolean("showBtns")) {
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(v -> finish());
            layout.addView(close);
        }
        WebView web = new WebView(this);
        web.loadUrl(b.getString("url"));
        layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        IntentFilter filter = new IntentFilter("AXON_CLOSE_WEBVIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mCloseReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mCloseReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}
