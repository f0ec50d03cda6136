/*
 * Shows a password-reset web page and leads back to the login screen when the flow ends. The page
 * is set up only when the launching extras carry intent "resetPwd". In that case the WebView is
 * configured, the URL comes from ResetPwSwitchPreference or a built-in fallback, and WebProxy
 * loads it with a JavaScriptBridge attached. A load error blanks the page and shows an error tip:
 * its retry button reloads the failing URL and its close button calls onFinishAll. The pid, user
 * name and password from the extras are kept only to pass to ValreLiaHelper when onFinishAll
 * reopens login.
 */
package com.valrelia.android.activity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.ResetPwSwitchPreference;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.web.JavaScriptBridge;
import com.valrelia.android.web.WebProxy;

public class H5ResetPasswordActivity extends BaseActivity {
    private WebProxy webProxy;
    private Button btnRetry;
    private View errorTipView,maskView;
    private Animation animFromRight,animToRight;
    private WebView webView;

    private View titleView;
    private ImageButton titleClose;
    private TextView titleContent;
    private int callingPid;
    private String uname;
    private String pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ValreLia.getInstance() == null) {
            finish();
            return;
        }
        setContentView(CalravikSDKR.layout.valrelia_activity_reset_pw_h5);

        btnRetry = (Button) findViewById(CalravikSDKR.id.valrelia_custom_dialog_retry);
        errorTipView = findViewById(CalravikSDKR.id.valrelia_errorTipLayout);
        maskView = findViewById(CalravikSDKR.id.valrelia_reset_pw_mask_view);

        titleView = findViewById(CalravikSDKR.id.valrelia_titleLayout);
        titleClose= (ImageButton) titleView.findViewById(CalravikSDKR.id.valrelia_title_close);
        titleContent= (TextView) titleView.findViewById(CalravikSDKR.id.valrelia_title_content);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
        {
            // Bundle.getInt returns 0 when the key is absent, and the getString calls return null.
            callingPid = bundle.getInt("CallingPid");
            uname = bundle.getString("username");
            pwd = bundle.getString("password");
            String intent = bundle.getString("intent");
            if(TextUtils.equals(intent,"resetPwd")){//判断是重置密码界面
                // Resizing the window for the soft keyboard keeps the page's input fields visible
                // while typing.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // Remote WebView debugging is turned on only for debuggable builds, and only from
                // API 19, where the method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    //for android 4.4+
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                webView = (WebView) findViewById(CalravikSDKR.id.valrelia_reset_pw_wv);
                initWebView();
                // A non-empty stored URL overrides the built-in one; null or "" falls back to it.
                String dynamicUrl = new ResetPwSwitchPreference(this).getUrl();
                String finalUrl = "https://www.komoejoy.com/sdk/retrieve/";
                if(!TextUtils.isEmpty(dynamicUrl)){
                    finalUrl = dynamicUrl;
                }
                webProxy = new WebProxy.Builder(this,webView)
                        .loadWith(finalUrl)
                        .addJavascriptInterface(new JavaScriptBridge(), "CalravikJsbrige")
                        .build();
                webProxy.load();
            }
        }
    }

    /**
     * Must run after webView is assigned, since every step here works on it.
     */
    private void initWebView(){
        WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);
        // Low and medium densities get default font size 20, all others 16. Densities other than
        // low, medium and high keep the MEDIUM zoom.
        if(densityDpi==DisplayMetrics.DENSITY_LOW || densityDpi==DisplayMetrics.DENSITY_MEDIUM){
            settings.setDefaultFontSize(20);
        }else{
            settings.setDefaultFontSize(16);
        }

        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);

        // The two file-URL access setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        settings.setPluginState(PluginState.OFF);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setDrawingCacheEnabled(true);
        webView.requestFocus();

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // With the app cache off, LOAD_NO_CACHE set and the cache cleared, every load fetches the
        // page from the network.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        webView.clearCache(true);

        // removeJavascriptInterface exists only from API 11, so older releases skip removing these
        // three names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // Progress updates are received and ignored.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                showErrorTip(failingUrl);
            }
        });
    }

    /**
     * Hides the page, shows the error tip, and swaps the title text for a close button. Both
     * listeners are set anew on every error, so retry always reloads the URL of the latest
     * failure.
     */
    private void showErrorTip(final String url){
        webProxy.setBlank();
        errorTipView.setVisibility(View.VISIBLE);
        titleClose.setVisibility(View.VISIBLE);
        titleContent.setVisibility(View.GONE);
        titleClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishAll();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is hidden and the page view restored before the reload starts.
                errorTipView.setVisibility(View.GONE);
                webProxy.show();
                webProxy.load(url);
            }
        });
    }

    /**
     * 结束重置密码流程，需要时返回登录界面
     */
    public void onFinishAll() {
        // The work is posted to the UI thread, so a caller on any thread can end the flow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Defaults to true, so login reopens unless the launcher passed false. The stored
                // pid, user name and password go along.
                if (getIntent().getBooleanExtra("reset_finish_to_login", true)) {
                    new ValreLiaHelper(H5ResetPasswordActivity.this).intentLogReg4H5Reset(callingPid, uname, pwd, false);
                }
                finish();
                // Applied right after finish, so the screen leaves with these slide animations
                // instead of the default transition.
                overridePendingTransition(
                        CalravikSDKR.anim.valrelia_from_left,
                        CalravikSDKR.anim.valrelia_to_right);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to WebProxy, which is told whether the error tip is on screen.
        webProxy.onBackPressed(errorTipView.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webProxy stays null when the extras were missing or did not ask for "resetPwd", hence
        // the check.
        if (webProxy != null) {
            webProxy.onDestroy();
        }
    }
}
