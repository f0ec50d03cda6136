/*
 * Runs a web sign-in flow and hands its outcome back to the caller as an activity result. onCreate
 * fills the authorize URL template from two string resources and loads it. The WebViewClient keeps
 * every navigation inside this WebView until a URL starts with the configured redirect URL. That
 * URL's code and id_token then go into the result intent, and the activity finishes. The activity
 * closes at once when ValreLia.getInstance() is null, and portrait orientation is requested on
 * every resume.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

public class CalravikAppleLoginActivity extends Activity{
	private final String TAG = getClass().getSimpleName();
	private LinearLayout LinearLayoutLoad;
	private WebView wv;
	private TextView tv;
	private ImageButton ib;
	private Context mContext;
	private Animation load;
	private String apple_login_client_id,apple_login_redirect_url;

	/**
	 * Template with two %s slots, client id first and redirect URL second. onCreate overwrites
	 * this field with the filled-in URL, so it is formatted once per instance.
	 */
	private String url = "https://appleid.apple.com/auth/authorize?client_id=%s&redirect_uri=%s&response_type=code id_token";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without the SDK instance the activity finishes before inflating a layout or reading any
		// resource.
		if (ValreLia.getInstance()==null) {
			finish();
			return;
		}
		setContentView(CalravikSDKR.layout.valrelia_activity_agreement);
		// Both resource ids must be non-zero; otherwise an IllegalArgumentException is thrown
		// before any URL is built.
		if(CalravikSDKR.string.valrelia_apple_login_client_id == 0 || CalravikSDKR.string.valrelia_apple_login_redirect_url==0){
			throw new IllegalArgumentException("apple_login_client_id or apple_login_redirect_url isn't configured");
		}
		apple_login_client_id = getString(CalravikSDKR.string.valrelia_apple_login_client_id);
		apple_login_redirect_url = getString(CalravikSDKR.string.valrelia_apple_login_redirect_url);
		this.url = String.format(this.url,apple_login_client_id,apple_login_redirect_url);
		LogUtils.i(TAG,"apple_login_url:" + url);
		mContext = this;
		wv = (WebView) findViewById(CalravikSDKR.id.valrelia_agreement_webView);
		tv=(TextView) findViewById(CalravikSDKR.id.valrelia_agreement_titler_title);
		ib=(ImageButton) findViewById(CalravikSDKR.id.valrelia_id_buttonBack);
		LinearLayoutLoad=(LinearLayout) findViewById(CalravikSDKR.id.valrelia_linearLayoutLoad);
		load=AnimationUtils.loadAnimation(mContext, CalravikSDKR.anim.valrelia_loading);

		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button walks the WebView history first and closes the activity only
				// when there is no earlier page.
				if(!wv.canGoBack()){
					finish();
				}else{
					wv.goBack();
				}
			}
		});
		initWebView();
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				CalravikAppleLoginActivity.this.setProgress(newProgress * 1000);
				// Below 100, the loading overlay shows and its animation restarts on each update.
				// At 100, the overlay hides and the title bar takes the page title.
				if (newProgress == 100) {
					LinearLayoutLoad.setVisibility(View.GONE);
					tv.setText(wv.getTitle());
				} else {
					LinearLayoutLoad.setVisibility(View.VISIBLE);
					wv.startAnimation(load);
				}
			}
		});
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				String error = getResources().getString(
						CalravikSDKR.string.valrelia_network_error);
				// No dialog is shown once the activity is finishing, so none is attached to a
				// closing window.
				if(!CalravikAppleLoginActivity.this.isFinishing()){
					DialogUtil.showDialog((Activity)mContext, error, description,
							CalravikSDKR.drawable.valrelia_icon_info);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a prefix match: any URL beginning with the redirect URL ends the flow
				// here, whatever follows it.
				if(url!=null && url.startsWith(apple_login_redirect_url)){
					LogUtils.i(TAG,"apple_callback_url received");
					// The redirect carries its values after '#', and Uri.getQueryParameter reads
					// only the query. So "R#code=a&id_token=b" becomes "R?code=a&id_token=b" and
					// both values parse. A fragment that does not start with "code=" is left as
					// is, and both values come back null.
					url = url.replace("#code=","?code=");
					Uri uri = Uri.parse(url);
					String id_token = uri.getQueryParameter("id_token");
					String code = uri.getQueryParameter("code");
					Intent mIntent = new Intent();
					mIntent.putExtra("code",code);
					mIntent.putExtra("id_token",id_token);
					// The result is cancelled only when both values are null or empty; either one
					// present gives RESULT_OK. Both extras are put either way.
					if(TextUtils.isEmpty(id_token) && TextUtils.isEmpty(code)){
						setResult(Activity.RESULT_CANCELED,mIntent);
					}else{
						setResult(Activity.RESULT_OK,mIntent);
					}
					finish();
					return true;
				}else{
					// Every other URL is loaded in this same WebView rather than handed to another
					// app.
					view.loadUrl(url);
					return true;
				}

			}
		});
		wv.loadUrl(url);
	}

	/**
	 * 设置屏幕方向
	 */
	private void initScreenOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initWebView(){
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		// Low density maps to CLOSE, medium to MEDIUM and high to FAR. Any other density, such as
		// 320 dpi, keeps the MEDIUM default.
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

		// Low and medium densities get a default font size of 20, all others 16.
		if(densityDpi==DisplayMetrics.DENSITY_LOW || densityDpi==DisplayMetrics.DENSITY_MEDIUM){
			settings.setDefaultFontSize(20);
		}else{
			settings.setDefaultFontSize(16);
		}
		settings.setDomStorageEnabled(true);

		settings.setPluginState(PluginState.OFF);
		settings.setDefaultTextEncodingName("utf-8");
		wv.setLongClickable(true);
		wv.setScrollbarFadingEnabled(true);
		wv.setDrawingCacheEnabled(true);
		wv.requestFocus();

		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it does not outlive the activity's
		// window.
		DialogUtil.dismissDialog();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		initScreenOrientation();
	}
}
