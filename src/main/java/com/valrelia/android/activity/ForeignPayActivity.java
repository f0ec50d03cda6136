/*
 * Takes one store purchase from its intent extras through to a reported result. onCreate copies
 * the extras into CoreModel and fields and checks that the stored local uid matches the request's
 * uid. checkLogin then either shows a not-logged-in dialog or calls doPaySubmit, which resolves
 * mid and access_key and picks a pay channel. addPayOrder asks the server for an order; the
 * returned values go to doChannelPay, and its callback status is routed to onSuccess or onFailure.
 * Each path writes JSON into ValreLiaHelper.resultMap under callingpid and ends in finishing,
 * which wakes the pid's lock in lockMap.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.helper.PayHelper;
import com.valrelia.android.helper.PayRequest;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.pay.impl.GooglePay;
import com.valrelia.android.pay.impl.MyCardPay;
import com.valrelia.android.pay.interfaces.ICalravikPay;
import com.valrelia.android.pay.interfaces.IOrderPayCallBack;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one foreign payment for a calling pid: submits the order, hands it to the store channel,
 * writes a JSON result into ValreLiaHelper.resultMap and wakes the waiter on lockMap.
 */
public class ForeignPayActivity extends Activity{

	private static final String TAG = "ForeignPayActivity";
	public static final int RQF_PAY = 1;
	public static final int RQF_LOGIN = 2;
	public static final int RQF_CODE = 128;

	private Context mContext;
	private Bundle bundle;
	/**
	 * Key into both resultMap and lockMap, so every result and wake-up goes to the process that
	 * started this payment.
	 */
	private int callingpid;

	private CollectApi collectApi;
	private LinearLayout foreignLayout;

	private PayRequest payRequest;
	private ICalravikPay calravikPay;

	/**
	 * Nothing in this class assigns it, so selectPay receives 0 here.
	 */
	private int payFlag = 0; // 0 google pay;其他 myCard支付
	private String out_trade_no;
	private String bs_trade_no;
	private String recharge_order_no;
	private String total_fee = "0";
	private String username = "";
	private String role = "";
	private String game_money = "0";
	private String subject = "";

	private String merchant_id = "";
	private String server_id = "";
	private String app_id = "";
	private String uid = "";
	private String ver = "";
	private String channel_id = "";
	private String platform = "";
	private String type = "";
	private String mid = "";
	private String access_key = "";

	private String orderSign = "";
	private String productId = "";
	private String notifyUrl = "";

	/**
	 * Set true by finishing and by the tourist redirect; onDestroy writes a cancel result only
	 * while it is still false.
	 */
	private boolean isUserClose = false;
	/**
	 * Created while the activity is constructed on the main thread, so doInBackground posts UI
	 * work through it.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}

		setContentView(CalravikSDKR.layout.valrelia_activity_foreign_pay);

		foreignLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_foreign_layout);
		foreignLayout.setVisibility(View.GONE);

		bundle = getIntent().getExtras();
		// A missing CallingPid extra gives 0 from getInt.
		callingpid = Integer.valueOf(bundle.getInt("CallingPid"));
		LogUtils.d("callingpid:" + callingpid);

		// create the progress dialog.
		DialogUtil.showProgress(this, null,
				CalravikSDKR.string.valrelia_loading, true, false);

		mContext = this;

		try {
			// These are shared static fields, overwritten on every payment this activity starts.
			CoreModel.appId = bundle.getString("appId");
			CoreModel.channel = bundle.getString("channel");
			CoreModel.serverId = bundle.getString("serverId");
			CoreModel.merchantId = bundle.getString("merchantId");

			CoreModel.key=bundle.getString("key");
			CoreModel.appKey=bundle.getString("appKey");

			// Drops any earlier entry for this pid, so a waiter can't read a previous payment's
			// outcome as this one's.
			ValreLiaHelper.resultMap.remove(Integer.valueOf(this.callingpid));

			payRequest = bundle.getParcelable("request");

			out_trade_no = payRequest.out_trade_no;

			server_id = bundle.getString("serverId");
			merchant_id = bundle.getString("merchantId");
			app_id = bundle.getString("appId");
			uid = String.valueOf(payRequest.uid);
			ver = payRequest.version;
			channel_id = bundle.getString("channel");
			platform = CoreModel.platform;
			type = CoreModel.type;
			total_fee = String.valueOf(payRequest.money); // 交易金額
			username = payRequest.username; // 帳號
			role = payRequest.role; // 角色
			game_money = String.valueOf(payRequest.game_money); // 遊戲幣
			subject = payRequest.item_name; // 商品名稱

			orderSign = payRequest.orderSign;
			productId = payRequest.productId;
			notifyUrl = payRequest.notifyUrl;

			collectApi = new CollectApi(this, server_id, merchant_id, app_id,
					uid, type, ver, channel_id, platform);
		} catch (Exception e) {
			// Any failure in this block is only logged; the flow still reaches the uid check
			// below.
			LogUtils.printExceptionStackTrace(e);
		}

		// Stays empty when no user is stored or the stored uid is zero ("0" for a registered user,
		// 0 for a tourist), and an empty value skips the check below.
		String localUid = "";
		if(ValreLiaLoader.utils.checkIsTouristLogined(mContext)){
			TouristUserModel touristUserModel = new TouristUserModel(mContext);
			TouristUserParceable mTouristUserInfo = touristUserModel.getTouristUserinfo();
			if(mTouristUserInfo != null){
				if(mTouristUserInfo.uid != 0){
					localUid = String.valueOf(mTouristUserInfo.uid);
				}
			}
		}else{
			UserModel userModel = new UserModel(mContext);
			UserParcelable mUserinfo = userModel.getUserinfo();
			if(mUserinfo != null){
				if(!"0".equals(mUserinfo.uid)){
					localUid = mUserinfo.uid;
				}
			}
		}

		// Example: stored uid "1001" and request uid 1002 differ, so a toast is shown and
		// onFailure reports the mismatch with code 7005 before any order is submitted.
		if(!TextUtils.isEmpty(localUid) && !TextUtils.equals(localUid, String.valueOf(payRequest.uid))) {
			String msg = "訂單失敗，請清除背景程式及遊戲緩存後，重啟遊戲重試。";
			ToastUtil.showCustomToast(this, msg);
			onFailure(msg, 7005, "pay uid is different to localUid", -9999, "", "google");
			return;
		}

		checkLogin();
	}

	private void checkLogin() {
		// The dialog is not cancelable, so its OK button is the only way out; it writes error 3001
		// and calls finishing.
		if ((!ValreLiaLoader.utils.checkIsLogined(this)) && (!ValreLiaLoader.utils.checkIsTouristLogined(this))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(CalravikSDKR.drawable.valrelia_icon_info);
			builder.setTitle(CalravikSDKR.string.valrelia_prompt);
			builder.setMessage(CalravikSDKR.string.valrelia_pay_login_first);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String error_msg = "{\"result\":-1,\"error_code\":" + 3001 + ",\"error_msg\":\""
							+ getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout)
							+ "\"}";
					ValreLiaHelper.resultMap.put(Integer.valueOf(callingpid), error_msg);
					finishing();
				}
			});
			builder.show();
		} else {
			doPaySubmit();
		}
	}

	private void doPaySubmit() {
		// The registered login is checked first, so the tourist branch is taken only when no
		// registered user is logged in.
		boolean isUserLogin = ValreLiaLoader.utils.checkIsLogined(this);
		boolean isTouristLogin = ValreLiaLoader.utils.checkIsTouristLogined(this);
		if (isUserLogin) {
			// mid starts as the request's uid and is replaced by the stored uid when that is
			// nonzero; access_key comes from the stored user's token.
			mid = String.valueOf(payRequest.uid);

			UserModel userModel = new UserModel(this);
			UserParcelable mUserinfo = userModel.getUserinfo();
			if(mUserinfo != null){
				if(!TextUtils.equals("0", mUserinfo.uid)){
					mid = String.valueOf(mUserinfo.uid);
				}
			}

			access_key = mUserinfo.access_token;
		} else if (isTouristLogin) {
			mid = String.valueOf(payRequest.uid);
			TouristUserModel touristUserModel = new TouristUserModel(this);
			TouristUserParceable mTouristUserInfo = touristUserModel.getTouristUserinfo();

			if(mTouristUserInfo != null){
				if(mTouristUserInfo.uid != 0){
					mid = String.valueOf(mTouristUserInfo.uid);
				}
			}

			access_key = mTouristUserInfo.access_token;
		}
		calravikPay=selectPay(payFlag);
		addPayOrder();
	}

	/**
	 * 向服務器提交訂單訊息
	 * */
	private void addPayOrder() {
		// The order request runs on ValreLiaLoader.httpExecutorService; UI steps after a failure
		// are posted to mHandler.
		new AsyncTask<String, String, String[]>() {
			String error = "";
			int errorCode = 0;
			boolean resTourist;
			@Override
			protected String[] doInBackground(String... params) {
				try {
					// On success this array leaves doInBackground directly; onPostExecute reads
					// elements 0 to 3 from it.
					return ValreLiaLoader.authApi.buildOrderForeign(ForeignPayActivity.this,
							uid, mid, access_key, username, role, app_id,
							server_id, channel_id, merchant_id, total_fee,
							game_money, out_trade_no, subject, payRequest.item_desc, orderSign, productId, notifyUrl, payRequest.extension_info, "google");
				} catch (ValreLiaExceptionCode e) {
					int exceptionCode = e.mCode;
					DialogUtil.dismissDialog();
					LogUtils.printExceptionStackTrace(e);
					errorCode = e.mCode;
					error = "{result:-1,error_code:" + e.mCode + ",error_msg:" + e.getMessage() + "}";

					// Code -15 sends the payment to the tourist flow through PayHelper with the
					// same extras; isUserClose is set so onDestroy writes no cancel result, and no
					// result is stored here.
					if (exceptionCode==-15){
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(!resTourist){
									new CollectApi(ForeignPayActivity.this).check("1","1","0","doPaySubmit","resTourist");
								}
								PayHelper.intentTourist4Payment(ForeignPayActivity.this,bundle);
								isUserClose = true;
								finish();
							}
						});
						return null;
					}
				}
				// Reached on any exception except -15; the order's own return leaves doInBackground.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (resTourist){
							new CollectApi(ForeignPayActivity.this).check("1","0","1","doPaySubmit","resTourist");
						}
						String error = "";
						error = "{"
								+ "\"result\":-1,\"error_code\":"+ 2001 + ","
								+ "\"error_msg\":" + "\""+ getResources().getString(CalravikSDKR.string.valrelia_server_return_error) + "\""
								+ "}";
						// The stored code is always 2001, while the toast appends the original
						// errorCode, e.g. a server code 1234 shows as the failed-order text
						// followed by 1234.
						ValreLiaHelper.resultMap.put(Integer.valueOf(callingpid), error);
						finishing();
						ToastUtil.showCustomToast(ForeignPayActivity.this, getString(CalravikSDKR.string.valrelia_order_failed)+errorCode);
					}
				});
				return null;
			}

			@Override
			protected void onPostExecute(String[] result) {
				DialogUtil.dismissDialog();
				// Both failure paths return null after posting their own handling, so
				// onPostExecute does nothing more for them.
				if (result == null || result.length < 2)
					return;
				LogUtils.e(TAG, "onPostExecute: arg0-->" + result[0]);
				LogUtils.e(TAG, "onPostExecute: arg1-->" + result[1]);
				LogUtils.e(TAG, "obfuscatedAccountId: arg1-->" + result[2]);
				LogUtils.e(TAG, "obfuscatedProfileId: arg1-->" + result[3]);
				bs_trade_no = result[0];
				recharge_order_no = result[1];
				// Order passed to orderPay: recharge order number, productId, mid, total_fee, then
				// the third and fourth server values.
				List<String> params = new ArrayList<>();
				params.add(recharge_order_no);
				params.add(productId);
				params.add(mid);
				params.add(total_fee);
				params.add(result[2]);
				params.add(result[3]);
				doChannelPay(params);
			}
		}.executeOnExecutor(ValreLiaLoader.httpExecutorService);
	}

	private void doChannelPay(List<String> params) {
		calravikPay.orderPay(params, new IOrderPayCallBack() {
			@Override
			public void onCallBack(List<String> list, int status, int callBackCode,
						String message,int originCode,String originMessage,String payType) {
				// Status 0 is success, 1 is a user cancel; 3, 4 and 7 show a specific toast and
				// report the failure two seconds later; every other status reports pay_failed at
				// once.
				if (status == 0) {
					LogUtils.e(TAG, "onCallBack: 支付完成");
					onSuccess(callBackCode, message, originCode, originMessage, payType);
				} else if (status == 1) {
					LogUtils.e(TAG, "onCallBack: 支付取消");
					onFailure(getString(CalravikSDKR.string.valrelia_user_pay_cancel), callBackCode, message, originCode, originMessage, payType);
				} else if (status == 2) {
					LogUtils.e(TAG, "onCallBack: 支付失敗");
					onFailure(getString(CalravikSDKR.string.valrelia_pay_failed), callBackCode, message, originCode, originMessage, payType);
				} else if (status == 3) {
					LogUtils.e(TAG, "onCallBack: 支付失敗，不支持google pay");
					showLocalToast(CalravikSDKR.string.valrelia_google_pay_service_error, CalravikSDKR.string.valrelia_pay_failed, callBackCode, message, originCode, originMessage, payType);
				} else if (status == 4) {
					LogUtils.e(TAG, "onCallBack: 支付失敗，此商品已擁有");
					showLocalToast(CalravikSDKR.string.valrelia_google_pay_please_try_again, CalravikSDKR.string.valrelia_pay_failed, callBackCode, message, originCode, originMessage, payType);
				} else if (status == 5) {
					LogUtils.e(TAG, "onCallBack: 支付失敗，json解析發生錯誤");
					onFailure(getString(CalravikSDKR.string.valrelia_pay_failed), callBackCode, message, originCode, originMessage, payType);
				} else if (status == 6) {
					LogUtils.e(TAG, "onCallBack: 支付失敗，发货失敗");
					onFailure(getString(CalravikSDKR.string.valrelia_pay_failed), callBackCode, message, originCode, originMessage, payType);
				} else if(status == 7){
					LogUtils.e(TAG, "onCallBack: 支付失敗，谷歌商店啟動失敗");
					showLocalToast(CalravikSDKR.string.valrelia_open_google_pay_store, CalravikSDKR.string.valrelia_pay_failed, callBackCode, message, originCode, originMessage, payType);
				}else {
					LogUtils.e(TAG, "onCallBack: 支付失敗");
					onFailure(getString(CalravikSDKR.string.valrelia_pay_failed), callBackCode, message, originCode, originMessage, payType);
				}
			}
		});
	}
	/**
	 * The resId toast is shown first, and onFailure with the callBackMessage text runs 2000 ms
	 * later on the main looper, so the activity stays open while the toast is visible.
	 */
	private void showLocalToast(int resId, final int callBackMessage, final int callBackCode, final String message,final int originCode,final String originMessage,final String payType){
		ToastUtil.showCustomToast(mContext, resId);
		//加上延時后的操作
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable(){
			public void run()
			{
				onFailure(getString(callBackMessage), callBackCode, message, originCode, originMessage, payType);
			}
		},2000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 0 yields GooglePay bound to this activity; any other value yields MyCardPay.
	 */
	private ICalravikPay selectPay(int pay_type) {
		if (pay_type==0) {
			return new GooglePay(this);
		}else{
			return new MyCardPay();
		}
	}
	
	/**
	 * The JSON carries result 1 plus both trade numbers; collectApi.pay receives 0 here and 1 on
	 * failure, along with the channel's codes and messages.
	 */
	public boolean onSuccess(int callBackCode, String message,int originCode,String originMessage,String payType) {
		String result = "{"
				+ "\"result\":1,"
				+ "\"out_trade_no\":\"" + out_trade_no + "\","
				+ "\"bs_trade_no\":\"" + bs_trade_no + "\""
				+ "}";

		ValreLiaHelper.resultMap.put(Integer.valueOf(callingpid), result);
		collectApi.pay(0, total_fee, username, role, game_money, out_trade_no,
				bs_trade_no, recharge_order_no, subject,callBackCode, message,originCode,originMessage,payType);
		finishing();
        return true;
    }
	
	/**
	 * error_code is always 1000 whatever the channel reported; callBackCode and the origin values
	 * reach only collectApi.pay.
	 */
	public boolean onFailure(String msg, int callBackCode, String message,int originCode,String originMessage,String payType) {
		String result = "{"
				+ "\"result\":-1,\"error_code\":"+ 1000 + ","
				+ "\"error_msg\":\"" + msg + "\""
				+ "}";

		ValreLiaHelper.resultMap.put(Integer.valueOf(callingpid), result);
		collectApi.pay(1, total_fee, username, role, game_money, out_trade_no,
				bs_trade_no, recharge_order_no, subject,callBackCode, message, originCode, originMessage, payType);
		finishing();
		return true;
    }
	
	@Override
	protected void onDestroy() {
		// Reached when the activity is destroyed before any outcome was written, such as a back
		// press or a system kill; it reports a user cancel with code 1000 and wakes the waiter.
		if (!isUserClose) {
			String msg =getString(CalravikSDKR.string.valrelia_user_pay_cancel);
		String message = "{"
				+ "\"result\":-1,\"error_code\":"+ 1000 + ","
				+ "\"error_msg\":\"" + msg + "\""
				+ "}";

		ValreLiaHelper.resultMap.put(Integer.valueOf(callingpid), message);
			finishing();
		}
		super.onDestroy();
	}

	protected void finishing() {
		// The GooglePay channel is disconnected before the reference is dropped.
		if(calravikPay instanceof GooglePay){
			((GooglePay)calravikPay).disconnect();
		}
		// wake up the caller waiting on this pid's lock
		Integer lock = ValreLiaHelper.lockMap.get(callingpid);
		try {
			// notifyAll needs the lock's monitor; if lockMap has no entry for the pid, the
			// exception is logged and finishing continues.
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		calravikPay = null;
		// Set before finish, because onDestroy runs afterwards and would otherwise overwrite the
		// stored result with a cancel.
		isUserClose = true;

		finish();
	}
}
