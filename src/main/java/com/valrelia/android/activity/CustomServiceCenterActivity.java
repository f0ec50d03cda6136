/*
 * Shows the customer service web page in a WebView and connects it to native code. onCreate builds
 * the page URL from the stored account or guest token, a login check and the SDK version, then
 * loads it. A JavaScript bridge object is registered, and links on the service host stay in the
 * WebView while others go to the system. When a result for CHOOSE_IMAGE arrives, onActivityResult
 * resolves the picked Uri to a file path and uploads it on a worker thread. uploadHandler then
 * reports the outcome to the page by calling window.handleAnd.
 */
package com.valrelia.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.ServiceCenterJSBridge;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceCenterActivity extends Activity {
	
	private final String TAG = getClass().getSimpleName();
	/**
	 * what values posted to uploadHandler, each turned into a responseStatus value for the page.
	 */
	private static final int UPLOAD_SUCCESS = 2001;
	private static final int UPLOAD_FAILED = 2002;
	private static final int USER_CANCEL = 2003;
	private static final int PERMISSION_DENIAL = 2004;
	private static final int PAGE_FAILED = 2005;
	/**
	 * onActivityResult handles only results that carry this request code.
	 */
	public static final int CHOOSE_IMAGE = 1001;
	
	private WebView webView;
	private Context mContext;
	private TextView tvTitle;
	private ImageButton ivBack;
	private LinearLayout layoutLoading;
	
	private Animation loadingAnimation;
	
	public static void goCustomerServiceWebActivity(Activity ctx){
		Intent intent = new Intent(ctx, CustomServiceCenterActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stops before any view or URL work when the SDK instance has not been created.
		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}
		setContentView(CalravikSDKR.layout.valrelia_activity_custom_service);
		// findView must come first because initWebView and setCallback use webView and mContext,
		// and the callbacks are set before loadUrl so they apply to the first page load.
		findView();
		initWebView();
		setCallback();
		
		String url = generateUrl();
		webView.loadUrl(url);
	}

	private void findView(){
		mContext = this;
		webView = (WebView)findViewById(CalravikSDKR.id.valrelia_agreement_webView);
		tvTitle = (TextView)findViewById(CalravikSDKR.id.valrelia_agreement_titler_title);
		ivBack = (ImageButton)findViewById(CalravikSDKR.id.valrelia_id_buttonBack);
		layoutLoading = (LinearLayout)findViewById(CalravikSDKR.id.valrelia_linearLayoutLoad);
		loadingAnimation = AnimationUtils.loadAnimation(mContext, CalravikSDKR.anim.valrelia_loading);
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		final int screenDensity = dm.densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low density uses CLOSE, medium uses MEDIUM and high uses FAR; any other density, e.g.
		// 480, keeps the MEDIUM default.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
		// Low and medium density screens get a 20 default font size, and all others get 16.
		settings.setDefaultFontSize(screenDensity == DisplayMetrics.DENSITY_LOW || screenDensity == DisplayMetrics.DENSITY_MEDIUM ? 20 : 16);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.OFF);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setDrawingCacheEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		// 移除系统默认注入的JS接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
	}

	@SuppressLint("JavascriptInterface")
	private void setCallback(){
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button steps back through the page history first and closes the screen
				// only when there is no history left.
				if (!webView.canGoBack()) {
					CustomServiceCenterActivity.this.finish();
				} else {
					webView.goBack();
				}
			}
		});
		
		ServiceCenterJSBridge bridge = new ServiceCenterJSBridge(this);
		bridge.setWebLoadFailedListener(new ServiceCenterJSBridge.WebLoadFailedListener() {
			
			@Override
			public void onPageFailed() {
			}
		});
		
		// Page scripts reach the bridge under exactly this name, spelling included, so the page
		// and this string must match.
		webView.addJavascriptInterface(bridge, "CalravikJsbrige");
		
		webView.setWebChromeClient(new WebChromeClient() {
			// 更新进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				CustomServiceCenterActivity.this.setProgress(newProgress * 1000);
				// The loading overlay stays visible and animated until progress reaches 100.
				if(newProgress == 100){
					layoutLoading.setVisibility(View.GONE);
				} else {
					layoutLoading.setVisibility(View.VISIBLE);
					webView.startAnimation(loadingAnimation);
				}
			}
			// 获取标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				String error = getResources().getString(CalravikSDKR.string.valrelia_network_error);
				// The dialog is skipped when the activity is finishing, so it is not shown on a
				// closing window.
				if (!isFinishing()){
					DialogUtil.showDialog((Activity)CustomServiceCenterActivity.this.mContext, error, description, CalravikSDKR.drawable.valrelia_icon_info);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in both branches means the WebView never loads the URL by itself:
				// service-host links are loaded explicitly and all others go to an ACTION_VIEW
				// intent.
				if (isServiceCenterUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
				return true;
			}
		});
				
	}

	/**
	 * Host match ignores case, port and path, and only http or https pass. A link on the same host
	 * with scheme "HTTPS" returns true, while a tel: link fails the scheme check. If the
	 * configured URL has no host, the result is always false.
	 */
	private boolean isServiceCenterUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(Utils.getUrlOfCustomService(this));
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme));
	}

	private String generateUrl(){
		UserModel userModel = new UserModel(this);
		UserParcelable user = userModel.getUserinfo();
		TouristUserModel tourUserModel = new TouristUserModel(this);
		TouristUserParceable touristUser = tourUserModel.getTouristUserinfo();
		String account_access_token = user.access_token;
		String tourist_access_token = touristUser.access_token;
		String game_id = CoreModel.appId;
		String urlOfCustomService = Utils.getUrlOfCustomService(this);
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(!TextUtils.isEmpty(game_id)){
				params.put("game_id", URLEncoder.encode(game_id, "UTF-8"));
			}
			// Tokens are added only when the check JSON has result 1 and logined true; a missing
			// key throws JSONException, which is logged and leaves the tokens out.
			String res = (new ValreLiaHelper(this)).doCheck();
			if (res != null && !res.equalsIgnoreCase("")) {
				try {
					JSONObject jobject = new JSONObject(res);
					int result = jobject.getInt("result");
					boolean logined = jobject.getBoolean("logined");
					if ((1 == result) && (true == logined)) {
						// An account token takes priority, and the guest token is used only when
						// it is empty; the guest gets channel_type "0" and no refresh token.
						if(!TextUtils.isEmpty(account_access_token)){
							params.put("access_key", URLEncoder.encode(account_access_token, "UTF-8"));
							params.put("channel_type", URLEncoder.encode(String.valueOf(user.platform), "UTF-8"));
							params.put("refresh_token", URLEncoder.encode(String.valueOf(user.refresh_token), "UTF-8"));
							params.put("apple_type", URLEncoder.encode("2", "UTF-8"));
						} else if(!TextUtils.isEmpty(tourist_access_token)){
							params.put("access_key", URLEncoder.encode(tourist_access_token, "UTF-8"));
							params.put("channel_type", URLEncoder.encode("0", "UTF-8"));
						}
					}
				} catch (JSONException e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		// ver is always added, so even a failed check yields a URL that carries the SDK version.
		params.put("ver", ValreLiaLoader.constant.getSDK_Version());
		Uri.Builder uriBuilder = Uri.parse(urlOfCustomService).buildUpon();
		appendQueryMapToUri(params, uriBuilder);
		return uriBuilder.build().toString();
	}
	
	private static void appendQueryMapToUri(Map<String, String> params,
			Uri.Builder uriBuilder) {
		// The parameters come from a HashMap, so their order in the query is not fixed.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue()); 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_IMAGE) {
			try {
				String path = null;
				Uri uri = null;
				// A cancelled picker or a result without data leaves uri null, which is reported
				// to the page as user_cancel.
				if (data != null && resultCode == Activity.RESULT_OK) {
					uri = data.getData();
				}
				if (uri == null) {
					uploadHandler.sendEmptyMessage(USER_CANCEL);
				} else {
					// handleImage returns null when the Uri cannot be resolved; the null is passed
					// on to the upload as is.
					path = handleImage(data);
					final String finalPath = path;
					// The upload runs on its own thread, and every outcome is posted to
					// uploadHandler so the page is called from the main thread.
					Thread thread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								String shottype = "3";
								String result = ValreLiaLoader.authApi.callUpload(mContext, finalPath, shottype);
								uploadHandler.sendMessage(uploadHandler.obtainMessage(UPLOAD_SUCCESS, result));
							} catch (HttpException e) {
								LogUtils.printExceptionStackTrace(e);
								uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
							} catch (Exception e) {
								LogUtils.printExceptionStackTrace(e);
								uploadHandler.sendEmptyMessage(UPLOAD_FAILED);
							}
						}
					});
					thread.start();
				}
			} catch (SecurityException e) {
				uploadHandler.sendEmptyMessage(PERMISSION_DENIAL);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}			
		}
	}
	
	/**
	 * The Handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and may touch the WebView.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
				
			// An unknown what value leaves result empty, and the page is called with an empty
			// string.
			String result = "";
			if (msg.what == UPLOAD_SUCCESS) {
				result = (String) msg.obj;
			} else if (msg.what == USER_CANCEL) {
				result = "{\"responseStatus\":\"user_cancel\"}";
			} else if (msg.what == UPLOAD_FAILED) {
				result = "{\"responseStatus\":\"upload_failed\"}";
			} else if (msg.what == PERMISSION_DENIAL) {
				result = "{\"responseStatus\":\"permission_denial\"}";
			}
			// JSONObject.quote turns the text into a quoted, escaped JavaScript string literal, so
			// the page receives a string such as {"responseStatus":"user_cancel"} and must parse
			// it itself.
			webView.loadUrl("javascript:window.handleAnd(" + JSONObject.quote(result) + ")");
		}
	};
	
	private String handleImage(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4及以上系统使用这个方法处理图片
        	if(DocumentsContract.isDocumentUri(this, uri)) {
        		// 如果是document类型的uri, 则通过document id处理
        		String docId = DocumentsContract.getDocumentId(uri);
        		if("com.android.providers.media.documents".equals(uri.getAuthority())) {
        			// A docId such as "image:42" gives id "42" and selection "_id=42" on the
        			// external images table.
        			String id = docId.split(":")[1]; // 解析出数字格式的id
        			String selection = MediaStore.Images.Media._ID + "=" + id;
        			imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
        		} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
        			// Newer systems give "raw:" plus the file's path, or "msf:" plus a media id
        			if (docId.startsWith("raw:")) {
        				// "raw:/storage/a.jpg" gives the path "/storage/a.jpg" directly.
        				imagePath = docId.substring(4);
        			} else if (docId.startsWith("msf:")) {
        				// "msf:17" is looked up as image 17 in the external images table.
        				imagePath = getImagePath(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.valueOf(docId.substring(4))), null);
        			} else {
        				// A plain numeric id is appended to the public downloads Uri. A
        				// non-numeric id throws NumberFormatException, which onActivityResult only
        				// logs, so the page gets no reply.
        				Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
        				imagePath = getImagePath(contentUri, null);
        			}
        		}
        	} else if("content".equals(uri.getScheme())) {
        		//如果是content类型的Uri，则使用普通方式处理
        		imagePath = getImagePath(uri, null);
        	} else if ("file".equals(uri.getScheme())) {
        		// A file Uri already carries the path, so no query is needed.
        		imagePath = uri.getPath();
        	}
        } else {
            //4.4以下系统使用普通方式处理图片
        	imagePath = getImagePath(uri, null);
        }
        
        return imagePath;
	}
	
	
	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor or no rows.
	 */
	private String getImagePath(Uri uri, String selection) {
		String path = null;
		Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog opened by onReceivedError before the window is torn down.
		DialogUtil.dismissDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
