/*
 * Runs the SDK's client side as a single shared instance: initialize builds it once, sets up the
 * shared context and CoreModel, fetches config, restarts stored Google purchase checks and
 * pay-info uploads, then starts the Facebook and AppsFlyer SDKs. Most account and pay calls start
 * a worker thread, call ValreLiaHelper or PayHelper, and parse the JSON reply the same way. A
 * "result" of 1 goes to onSuccess, other results go to onFailed with the server's error_code and
 * error_msg, and an empty or unparseable reply goes to onError with code 2001. notifyZone stores
 * the server and role in static CoreModel fields, and pay returns early without them, so
 * notifyZone must come before pay.
 */
package com.valrelia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.valrelia.android.activity.CustomServiceCenterActivity;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.CollectApiTask;
import com.valrelia.android.api.GooglePayInfoUploadThread;
import com.valrelia.android.api.GoogleVerifyThread;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.AccountCallBackListener;
import com.valrelia.android.callbacklistener.CallbackListener;
import com.valrelia.android.callbacklistener.ExitCallbackListener;
import com.valrelia.android.callbacklistener.HistoryOrderCallbackListener;
import com.valrelia.android.callbacklistener.ValreLiaError;
import com.valrelia.android.callbacklistener.OrderCallbackListener;
import com.valrelia.android.dynamic.IConstant;
import com.valrelia.android.dynamic.IValreLia;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.helper.PayHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.CalravikAppsFlyerConversionListener;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;
import com.valrelia.android.task.QueryHistoryOrdersTask;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValreLia implements IValreLia {

	/**
	 * Set only by initialize; until then getInstance returns null.
	 */
	private static ValreLia mInstance;
	/**
	 * Used for resources, dialogs and every helper, so it must stay a live Activity for as long as
	 * calls are made.
	 */
	Activity mContext;
	/**
	 * Every worker thread writes this field and mResponse, so each new call overwrites the last
	 * call's values.
	 */
	private JSONObject json;
	private String mResponse;
	/**
	 * Runs the no-network dialog on the thread this handler is bound to, since the workers that
	 * detect the problem cannot show UI themselves.
	 */
	private Handler mHandler;
	public  AccountCallBackListener mAccountCallBack;
	/**
	 * Read once in the constructor and used as the message for every 2001 error below.
	 */
	private String serverErrorMessage;

	/**
	 * Order matters: Utils and ValreLiaLoader must be ready before CoreModel.init reads constant,
	 * and CoreModel must be set before the helpers and pending purchase threads use it.
	 */
	private ValreLia(boolean debugModel,Activity context, String appId, String merchantId,
			String serverId, String type,Handler handler) {

		//初始化Utils
		Utils.initApplicationContext(context);
		
		// Must run before any use of ValreLiaLoader.constant, utils, authApi or
		// httpExecutorService, all of which this class reads.
		ValreLiaLoader.loadClasses(context);
		IConstant constant = ValreLiaLoader.constant;
		
		// 初始化平台参数
		CoreModel.init(context,merchantId, appId, serverId, type, constant.getSDK_NAME(), constant.getSDK_Version(), constant.isGoogleSDK(),constant.getVersion());
		
		mContext = context;
		// With no handler given, new Handler() binds to the calling thread's Looper, so the
		// constructor must run on a thread that has one, usually the main thread.
		if(handler != null){
			mHandler = handler;
		}else{
			mHandler = new Handler();
		}
		
		// The result is only logged; construction continues the same way offline.
		boolean isInternetConnected = ValreLiaLoader.utils.isConnectingToInternet(mContext);
		if(isInternetConnected){
			LogUtils.d("已連接網路");
		}else{
			LogUtils.d("未連接網路");
		}

		LogUtils.d("debug:" + this + " BSGame");

		//init apis
		ValreLiaHelper helper = new ValreLiaHelper(mContext);
		// The three config requests are made during construction, before any public method can be
		// called.
		helper.doGetConfig();
		helper.doGetPayConfig();
		helper.doGetSwitchInfo();

		//init collect Api
		CollectApiTask.init(context);

		//fail response constant
		serverErrorMessage = mContext.getResources().getString(CalravikSDKR.string.valrelia_server_return_error);

		// verify google purchase
		googlePurchaseVerify();
		// Each of these two steps starts one thread per stored item, so a large backlog means many
		// threads at startup.
		googlePayInfoUpload();
	}

	/**
	 * queryHistoryOrders and loadCustomerServicePage check this and return doing nothing while it
	 * is null.
	 */
	public static ValreLia getInstance() {
		return mInstance;
	}

	/**
	 * Only the first call builds the instance; later calls return it and ignore every argument,
	 * including a different Activity or handler.
	 */
	public static ValreLia initialize(boolean debugModel,Activity mContext, String appId, String merchantId,
			String serverId, String type,Handler handler) {
		if (mInstance == null) {
			// CalravikSDKR must be initialized before the constructor, which reads string resources
			// through it.
			CalravikSDKR.init(mContext.getApplicationContext());
			// The analytics setup comes after the constructor because appsflyerInit reads
			// CoreModel fields that CoreModel.init has just set.
			mInstance = new ValreLia(debugModel,mContext, appId, merchantId, serverId, type,handler);
			ValreLiaExceptionCode.init();
			ValreLiaResult.init();
			facebookInit(mContext);
			appsflyerInit(mContext);
		}
		return mInstance;
	}

	/**
	 * Returns the SDK's initialized state after the attempt, so a caught exception still yields
	 * false or true depending on how far setup got; activateApp runs only when this call is the
	 * one that initializes.
	 */
	public static boolean facebookInit(Activity mContext){
		try{
			if(!FacebookSdk.isInitialized()){
				FacebookSdk.sdkInitialize(mContext.getApplicationContext());
				AppEventsLogger.activateApp(mContext);
			}
		}catch(Exception e){
			LogUtils.printExceptionStackTrace(e);
		}
		return FacebookSdk.isInitialized();
	}
	
	public static void appsflyerInit(Activity mContext) {
		try {
			// metaData is null when the manifest declares no meta-data; the NullPointerException
			// then lands in the Throwable catch and tracking stays off.
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			CoreModel.appsflyer_dev_key = info.metaData.getString("appsflyer_dev_key");
			LogUtils.d("AppsFlyer","key:"+CoreModel.appsflyer_dev_key);
			// An empty key leaves AppsFlyer off, and trackEvent checks the same field, so events
			// are dropped too.
			if (TextUtils.isEmpty(CoreModel.appsflyer_dev_key)) {
				return;
			}
			CalravikAppsFlyerConversionListener conversionListener = new CalravikAppsFlyerConversionListener();
			// The customer user ID is set before init so the ID is already in place when tracking
			// starts.
			AppsFlyerLib.getInstance().setCustomerUserId(CoreModel.udid);
			AppsFlyerLib.getInstance().init(CoreModel.appsflyer_dev_key, conversionListener, mContext.getApplicationContext());
			AppsFlyerLib.getInstance().startTracking(mContext.getApplication());
		} catch (Throwable e) {
			LogUtils.printThrowableStackTrace(e);
		}
	}


	public Activity getContext(){
		return mContext;
	}

	// 3.1 Register
	public void register(final CallbackListener listener) {
		// The listener is called on this worker thread, not the main thread.
		new Thread() {
			public void run() {
				boolean connected = ValreLiaLoader.utils.isConnectingToInternet(mContext);
				if (connected) {
					ValreLiaHelper api = new ValreLiaHelper(mContext);
					mResponse = api.doReg();
					// A null or empty reply is treated the same as a parse failure: onError with
					// code 2001.
					if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
						try {
							json = new JSONObject(mResponse);
							if (1 == json.getInt("result")) {
								Bundle bundle = new Bundle();
								// On success the caller gets the whole raw reply under "result"
								// rather than parsed fields.
								bundle.putString("result", mResponse);
								listener.onSuccess(bundle);
							} else {
								// getInt and getString throw when error_code or error_msg is
								// missing, which turns a failure into onError 2001.
								listener.onFailed(new ValreLiaError(json.getInt("error_code"),
										json.getString("error_msg")));
							}
						} catch (JSONException e) {
							LogUtils.printExceptionStackTrace(e);
							listener.onError(new ValreLiaError(2001, serverErrorMessage));
						}

					} else {
						listener.onError(new ValreLiaError(2001, serverErrorMessage));
					}
				} else {
					showConnectNetwork(listener);
				}

			}
		}.start();
	}

	// 2. 登录接口
	public void login(final CallbackListener listener) {
		// Unlike register there is no connectivity check here; an offline attempt surfaces only
		// through the reply handling below.
		new Thread() {
			public void run() {
				mResponse = new ValreLiaHelper(mContext).doLogin();
				LogUtils.e("login_response:" + mResponse);
				if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
					try {
						json = new JSONObject(mResponse);
						if (1 == json.getInt("result")) {
							Bundle bundle = new Bundle();
							// optString gives "" for missing keys, so the bundle always holds all
							// six strings.
							bundle.putInt("result", 1);
							bundle.putString("uid", json.optString("uid"));
							bundle.putString("username", json.optString("username"));
							bundle.putString("nickname", json.optString("nickname"));
							bundle.putString("access_token", json.optString("access_token"));
							bundle.putString("expire_times", json.optString("expire_times"));
							bundle.putString("refresh_token", json.optString("refresh_token"));
							listener.onSuccess(bundle);
						} else {
							listener.onFailed(new ValreLiaError(json.getInt("error_code"),
									json.getString("error_msg")));
						}
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
						listener.onError(new ValreLiaError(2001, serverErrorMessage));
					}

				} else {
					listener.onError(new ValreLiaError(2001, serverErrorMessage));
				}

			}
		}.start();
	}

	// 3.Logout
	public void logout(final CallbackListener listener) {
		new Thread() {
			public void run() {
				ValreLiaHelper api = new ValreLiaHelper(mContext);
				mResponse = api.doLogout();
				if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
					try {
						json = new JSONObject(mResponse);
						if (1 == json.getInt("result")) {
							Bundle bundle = new Bundle();
							bundle.putInt("result", 1);
							bundle.putString("tips", mContext.getResources().getString(CalravikSDKR.string.valrelia_logout_success));
							listener.onSuccess(bundle);
						} else {
							listener.onFailed(new ValreLiaError(json.getInt("error_code"),
									json.getString("error_msg")));
						}
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
						listener.onError(new ValreLiaError(2001, serverErrorMessage));
					}
				} else {
					listener.onError(new ValreLiaError(2001, serverErrorMessage));
				}

			}
		}.start();
	}

	// 4.支付接口
	public void pay(final String uid, final String username, final String role,
			final String serverId, final int total_fee, final int game_money, final String out_trade_no, final String subject,
			final String body, final String orderSign,
			final String productId, final String notifyUrl,
			final String extension_info,
			final OrderCallbackListener listener) {
		// This collect event is sent before the role check, so it is recorded even when pay
		// returns early with 8001.
		new CollectApi(
				mContext,
				CoreModel.serverId,
				CoreModel.merchantId,
				CoreModel.appId,
				String.valueOf(uid),
				CoreModel.type,
				CoreModel.app_ver,
				CoreModel.channel,
				CoreModel.platform).pay(
						0,
						String.valueOf(total_fee),
						username,
						role,
						String.valueOf(game_money),
						out_trade_no,
						"",
						"",
						subject,
						9000,
						"user_start_pay",
						-9999,
						"",
						"google");	
		// CoreModel.role is set only by notifyZone for a logged-in or tourist user; without it
		// onError 8001 fires on the caller's thread and no worker starts.
		if(TextUtils.isEmpty(CoreModel.role)){
			listener.onError(out_trade_no,
					new ValreLiaError(8001, 
							mContext.getResources().getString(CalravikSDKR.string.valrelia_notify_zone_before_pay)));
			return;
		}

		new Thread() {
			public void run() {
				LogUtils.d("-------------------->" + uid + " " + username + " " + role);
				boolean connected = ValreLiaLoader.utils.isConnectingToInternet(mContext);
				if (connected) {
					PayHelper api = new PayHelper(mContext);
					mResponse = api.pay(uid, username, role, serverId, total_fee,
							game_money, out_trade_no, subject, body, orderSign,
							productId, notifyUrl, extension_info);

					if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
						try {
							json = new JSONObject(mResponse);
							if (1 == json.getInt("result")) {
								// A success reply without bs_trade_no throws here and is reported
								// as onError 2001 for the same out_trade_no.
								String bs_trade_no = json.getString("bs_trade_no");
								listener.onSuccess(out_trade_no,bs_trade_no);
							} else {
								listener.onFailed(out_trade_no,
										new ValreLiaError(json.getInt("error_code"),
												json.getString("error_msg")));
							}
						} catch (JSONException e) {
							LogUtils.printExceptionStackTrace(e);
							listener.onError(out_trade_no,
									new ValreLiaError(2001, serverErrorMessage));
						}

					} else {
						listener.onError(out_trade_no, new ValreLiaError(2001,
								serverErrorMessage));
					}
				} else {
					// Adapts the plain listener to the order listener so the dialog's 2002 error
					// is reported with out_trade_no; onSuccess stays empty because the dialog only
					// reports errors.
					showConnectNetwork(new CallbackListener() {
						@Override
						public void onFailed(ValreLiaError error) {
							listener.onFailed(out_trade_no, error);
						}

						@Override
						public void onError(ValreLiaError error) {
							listener.onError(out_trade_no, error);
						}

						@Override
						public void onSuccess(Bundle bundle) {}
					});
				}
			}
		}
		.start();
	}

	// 5. 返回用户是否已登录
	public void isLogin(final CallbackListener listener) {
		new Thread() {
			public void run() {
				mResponse = new ValreLiaHelper(mContext).doCheck();
				if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
					try {
						json = new JSONObject(mResponse);
						if (1 == json.getInt("result")) {
							Bundle bundle = new Bundle();
							bundle.putInt("result", 1);
							// getBoolean throws when "logined" is missing, so such a reply becomes
							// onError 2001 rather than a success.
							bundle.putBoolean("logined", json.getBoolean("logined"));
							listener.onSuccess(bundle);
						} else {
							listener.onFailed(new ValreLiaError(json.getInt("error_code"),
									json.getString("error_msg")));
						}
					} catch (JSONException e) {
						LogUtils.printExceptionStackTrace(e);
						listener.onError(new ValreLiaError(2001, serverErrorMessage));
					}

				} else {
					listener.onError(new ValreLiaError(2001, serverErrorMessage));
				}
			}
		}.start();
	}


	/**
	 * 6. 玩家游戏数据信息
	 */
	public void getUserInfo(final CallbackListener listener) {
		new Thread() {
			public void run() {
				// Same reply handling as login, with optString filling "" for any absent field.
				mResponse = new ValreLiaHelper(mContext).getUserInfo();
				if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
					try {
						json = new JSONObject(mResponse);
						if (1 == json.getInt("result")) {
							Bundle bundle = new Bundle();
							bundle.putInt("result", 1);
							bundle.putString("uid", json.optString("uid"));
							bundle.putString("username", json.optString("username"));
							bundle.putString("access_token", json.optString("access_token"));
							bundle.putString("expire_times", json.optString("expire_times"));
							bundle.putString("refresh_token", json.optString("refresh_token"));
							bundle.putString("last_login_time", json.optString("last_login_time"));
							bundle.putString("s_avatar", json.optString("s_avatar"));
							bundle.putString("avatar", json.optString("avatar"));
							listener.onSuccess(bundle);
						} else {
							listener.onFailed(new ValreLiaError(json.getInt("error_code"),
									json.getString("error_msg")));
						}
					} catch (JSONException e) {
						LogUtils.printExceptionStackTrace(e);
						listener.onError(new ValreLiaError(2001, serverErrorMessage));
					}

				} else {
					listener.onError(new ValreLiaError(2001, serverErrorMessage));
				}
			}
		}.start();
	}

	/**
	 * 7. 登錄后角色信息上報
	 */
	public void notifyZone(final String server_id, final String server_name,
			final String role_id, final String role_name) {
		new Thread() {
			public void run() {
				try{
					// Both checks run, but login wins: a user who passes both is reported with the
					// UserModel data, not the tourist data.
					boolean tourist_login =	ValreLiaLoader.utils.checkIsTouristLogined(mContext);
					boolean login = ValreLiaLoader.utils.checkIsLogined(mContext);
					
					// When neither check passes, no CoreModel field is set and nothing is sent, so
					// a later pay still fails with 8001.
					if(login){
						// The CoreModel fields are set before the report, so even if
						// authApi.notifyZone throws, pay sees the role.
						CoreModel.serverId = server_id;
						CoreModel.serverName = server_name;
						CoreModel.role = role_name;
						CoreModel.role_id = role_id;
						UserParcelable userData = new UserModel(mContext).getUserinfo();
						ValreLiaLoader.authApi.notifyZone(mContext, String.valueOf(userData.uid), 
								userData.access_token, server_id, server_name, role_id, role_name);
					}else if(tourist_login){
						CoreModel.serverId = server_id;
						CoreModel.serverName = server_name;
						CoreModel.role = role_name;
						CoreModel.role_id = role_id;
						TouristUserParceable userData = new TouristUserModel(mContext).getTouristUserinfo();
						ValreLiaLoader.authApi.notifyZone(mContext, String.valueOf(userData.uid), 
								userData.access_token, server_id, server_name, role_id, role_name);
					}
				}catch(ValreLiaExceptionCode ex){
					LogUtils.printExceptionStackTrace(ex);
				}
			}
		}.start();
	}

	public String SdkVersion() {
		return ValreLiaLoader.constant.getSDK_Version();
	}

	/**
	 * The dialog is built in a runnable posted to mHandler so it runs on that handler's thread;
	 * both the OK button and a cancel report 2002 on that thread.
	 */
	protected void showConnectNetwork(final CallbackListener listener) {
		Runnable run = new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(CalravikSDKR.string.valrelia_prompt);
				builder.setMessage(CalravikSDKR.string.valrelia_net_not_connect_connect_first);
				builder.setPositiveButton(CalravikSDKR.string.valrelia_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onError(new ValreLiaError(2002, mContext.getResources().getString(CalravikSDKR.string.valrelia_net_not_connect)));
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onError(new ValreLiaError(2002, mContext.getResources().getString(CalravikSDKR.string.valrelia_net_not_connect)));
					}
				});
				builder.show();
			}
		};
		mHandler.post(run);
	}

	@Deprecated
	public void exit(final ExitCallbackListener listener) {
		new Thread() {
			public void run() {
				mResponse = new ValreLiaHelper(mContext).doGameout();
				if (mResponse != null && !mResponse.equalsIgnoreCase("")) {
					try {
						json = new JSONObject(mResponse);
						// The listener gets onExit only when "result" is 1; any other reply, an
						// empty reply or an exception gives no callback at all.
						if (1 == json.getInt("result")) {
							listener.onExit();
						}
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
				}
			}
		}.start();
	}

	@Override
	public void setAccountListener(AccountCallBackListener callBackListener) {
		mAccountCallBack = callBackListener;
	}

	@Override
	public void createRole(final String roleName, final String roleId) {
		Thread thread = new Thread() {
			public void run() {
				try {
					boolean connected = ValreLiaLoader.utils.isConnectingToInternet(mContext);
					if (connected) {
						ValreLiaHelper api = new ValreLiaHelper(mContext);
						int result = api.doRoleregist(roleName,roleId);
						// doRoleregist returning -9999 is the only result that triggers the toast;
						// other values are silent.
						if(result == -9999){
							CalravikSDKR.toast().show(mContext.getResources().getString(CalravikSDKR.string.valrelia_server_return_error));
						}
					} else {
						// Offline shows the same server-error toast as a failed request, not the
						// network message.
						CalravikSDKR.toast().show(mContext.getResources().getString(CalravikSDKR.string.valrelia_server_return_error));
					}
				} catch (Exception e) {
					CalravikSDKR.toast().show(mContext.getResources().getString(CalravikSDKR.string.valrelia_server_return_error));
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}

	public void trackEvent(Context context,String eventName, Map<String, Object> values) {
		// Shares the AppsFlyer key check, so without a key the event reaches neither AppsFlyer nor
		// CollectApi.
		if (TextUtils.isEmpty(CoreModel.appsflyer_dev_key)) {
			return;
		}
		try {
			AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventName, values);
			// Uses the stored mContext, while AppsFlyer gets the caller's context; a throw from
			// AppsFlyer skips this call.
			new CollectApi(mContext).trackEvent(eventName, values);
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtils.printThrowableStackTrace(e);
		}
	}

	public void queryHistoryOrders(long startTimeUs, long endTimeUs, int pageSize, String nextPageToken,
			HistoryOrderCallbackListener callbackListener) {
		// Returns without calling the listener, so a caller gets no callback at all before
		// initialize.
		if (getInstance() == null){
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putLong("startTime", startTimeUs);
		bundle.putLong("endTime", endTimeUs);
		bundle.putInt("pageSize", pageSize);
		// The token is left out when null, so the task sees no "nextPageToken" key rather than a
		// null value.
		if(nextPageToken!=null) {
			bundle.putString("nextPageToken", nextPageToken);
		}
		// Runs on the loader's shared HTTP executor instead of AsyncTask's default serial one.
		new QueryHistoryOrdersTask(mContext,callbackListener,bundle).executeOnExecutor(ValreLiaLoader.httpExecutorService);
	}

	public void loadCustomerServicePage() {
		if (getInstance() == null){
			return;
		}

		CustomServiceCenterActivity.goCustomerServiceWebActivity(mContext);
	}

	private void googlePurchaseVerify(){
		// Each stored pending purchase gets its own verify thread; a null list starts none.
		List<PurchasePendding> purchaseParceables = new GooglePurchasePreference(mContext).getPurchaseList();
		if(purchaseParceables != null){
			for(PurchasePendding purchaseParceable:purchaseParceables){
				new GoogleVerifyThread(mContext,purchaseParceable).start();
			}
		}
	}


	private void googlePayInfoUpload(){
		// Same pattern as googlePurchaseVerify: one upload thread per stored pay-info record, none
		// when the list is null.
		List<GooglePayInfo> googlePayInfoParceables = new GooglePayInfoPreference(mContext).getInfoList();
		if(googlePayInfoParceables != null){
			for(GooglePayInfo data:googlePayInfoParceables){
				new GooglePayInfoUploadThread(mContext,data).start();
			}
		}
	}
}
