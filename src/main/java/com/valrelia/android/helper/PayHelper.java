/*
 * Starts a payment screen for a game order and blocks the calling thread until a result is posted
 * back. pay and doTouristPay both pack a PayRequest and the CoreModel settings into a Bundle. They
 * then register a lock in ValreLiaHelper.lockMap under the Binder calling pid and launch the
 * activity. Each waits on that lock and then reads the answer from ValreLiaHelper.resultMap under
 * the same key. The static helpers launch the same activities without waiting, and reportRevenue
 * sends a purchase event to AppsFlyer and CollectApi.
 */
package com.valrelia.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.valrelia.android.activity.ForeignPayActivity;
import com.valrelia.android.activity.TouristActivity;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {
	/**
	 * Set before the activity is launched and cleared on each of the three returns after the wait,
	 * so a call arriving in between gets "have runing" instead of a second payment.
	 */
	private boolean mIsPaying = false;
	private Activity mContext;
	/**
	 * Created lazily and reused across calls on this instance, so keys put by an earlier call,
	 * such as "intent" from doTouristPay, remain in it for later ones.
	 */
	private Bundle bundle;
	
	public PayHelper(Activity context) {
		mContext = context;
	}
	
	/**
	 * amount goes into game_money and bi_amt into money. Returns the stored result as text, ""
	 * when none was stored, "have runing" when busy, or "localInterruptedException" if the wait is
	 * interrupted.
	 */
	public String pay(String uid, String username, String role, String zone_id, int bi_amt, int amount, String order_sn, String item_name, String item_desc, String orderSign, String productId, String notifyUrl, String extension_info) {
		final PayRequest request = new PayRequest();
		request.uid = uid;
		request.username = username;
		request.role = role;
		request.channel_id = CoreModel.channel;
		request.game_id = CoreModel.appId;
		request.game_money = amount;
		request.merchant_id = CoreModel.merchantId;
		request.money = bi_amt;
		request.timestemp = CalravikAuthApiConfig.getSystemTime();
		request.out_trade_no = order_sn;
		request.item_name = item_name;
		request.item_desc = item_desc;
		request.version = CoreModel.app_ver;
		request.zone_id = zone_id;
		request.orderSign = orderSign;
		request.productId = productId;
		request.notifyUrl = notifyUrl;
		request.extension_info = extension_info;
		if(mIsPaying){
			return "have runing";
		}
		mIsPaying = true;

		// Outside a Binder transaction this is the current process id, so calls from one process
		// share one lock and one result slot.
		final int pid = Binder.getCallingPid();
		final Integer pidInteger = pid;
		// The Integer is both key and monitor, so whatever completes the payment must notify the
		// object stored under this pid.
		if (!ValreLiaHelper.lockMap.containsKey(pidInteger)) {
			ValreLiaHelper.lockMap.put(pidInteger, pidInteger);
		}
		
		if(bundle == null){
			bundle = new Bundle();
		}
		
		try{
			bundle.putInt("CallingPid", pidInteger);
			bundle.putString("appId", CoreModel.appId);
			bundle.putString("merchantId", CoreModel.merchantId);
			bundle.putString("serverId", CoreModel.serverId);
			bundle.putString("key", CoreModel.key);
			bundle.putString("channel", CoreModel.channel);
			bundle.putString("appKey", CoreModel.appKey);
			bundle.putParcelable("request", request);
		}catch(Exception e){
			LogUtils.printExceptionStackTrace(e);
		}
		
		ValreLiaHelper.startActivity(mContext,ForeignPayActivity.class, pid, bundle);
		
		try {
			// Blocks this thread with no timeout until the lock is notified; the entry is removed
			// afterwards so the next payment from this pid registers a fresh lock.
			synchronized (ValreLiaHelper.lockMap.get(pidInteger)) {
				ValreLiaHelper.lockMap.get(pidInteger).wait();
				ValreLiaHelper.lockMap.remove(pidInteger);
			}
			
			Object obj = ValreLiaHelper.resultMap.get(pidInteger);
			if(obj != null){
				mIsPaying = false;
				return obj.toString();
			}
			mIsPaying = false;
			return "";
		}catch (InterruptedException e) {
			LogUtils.printExceptionStackTrace(e);
			mIsPaying = false;
			return "localInterruptedException";
		}
	}

	/**
	 * Same blocking flow as pay, but it opens TouristActivity, adds "intent"="touristpay" to the
	 * bundle and leaves orderSign, productId and notifyUrl unset.
	 */
	public String doTouristPay(String uid, String username, String role, String zone_id, int bi_amt, int amount, String order_sn, String item_name, String item_desc, String extension_info) {
		
		final PayRequest request = new PayRequest();
		request.uid = uid;
		request.username = username;
		request.role = role;
		request.channel_id = CoreModel.channel;
		request.game_id = CoreModel.appId;
		request.game_money = amount;
		request.merchant_id = CoreModel.merchantId;
		request.money = bi_amt;
		request.timestemp = CalravikAuthApiConfig.getSystemTime();
		request.out_trade_no = order_sn;
		request.item_name = item_name;
		request.item_desc = item_desc;
		request.version = CoreModel.app_ver;
		request.zone_id = zone_id;
		request.extension_info = extension_info;
		
		if(mIsPaying){
			return "have runing";
		}
		mIsPaying = true;

		final int pid = Binder.getCallingPid();
		final Integer pidInteger = pid;
		if (!ValreLiaHelper.lockMap.containsKey(pidInteger)) {
			ValreLiaHelper.lockMap.put(pidInteger, pidInteger);
		}
		
		if(bundle == null){
			bundle = new Bundle();
		}
		
		try{
			bundle.putInt("CallingPid", pidInteger);
			bundle.putString("appId", CoreModel.appId);
			bundle.putString("merchantId", CoreModel.merchantId);
			bundle.putString("serverId", CoreModel.serverId);
			bundle.putString("key", CoreModel.key);
			bundle.putString("channel", CoreModel.channel);
			bundle.putString("appKey", CoreModel.appKey);
			bundle.putParcelable("request", request);
			bundle.putString("intent", "touristpay");
		}catch(Exception e){
			LogUtils.printExceptionStackTrace(e);
		}
		
		ValreLiaHelper.startActivity(mContext,TouristActivity.class, pid, bundle);
		
		try {
			synchronized (ValreLiaHelper.lockMap.get(pidInteger)) {
				ValreLiaHelper.lockMap.get(pidInteger).wait();
				ValreLiaHelper.lockMap.remove(pidInteger);
			}
			
			Object obj = ValreLiaHelper.resultMap.get(pidInteger);
			if(obj != null){
				mIsPaying = false;
				return obj.toString();
			}
			mIsPaying = false;
			return "";
		}catch (InterruptedException e) {
			LogUtils.printExceptionStackTrace(e);
			mIsPaying = false;
			return "localInterruptedException";
		}
	}
	
	public static void intentPayment4Tourist(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, ForeignPayActivity.class);
		intent.putExtras(bundle);
        activity.startActivity(intent);
	}
	
	/**
	 * Writes "intent"="touristpay" into the caller's own Bundle before launching, so that object
	 * is changed for the caller too.
	 */
	public static void intentTourist4Payment(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, TouristActivity.class);
		bundle.putString("intent", "touristpay");
		intent.putExtras(bundle);
        activity.startActivity(intent);
	}

	public static void reportRevenue(Context context, String price, String currencyCode) {
		if (CalravikAuthApiConfig.sharedConfig().enableReportRevenue() && !TextUtils.isEmpty(CoreModel.appsflyer_dev_key)) {
			try {
				// price must be a whole number of cents in text form; a non-numeric value throws
				// NumberFormatException, which the catch below logs.
				long total_price = Long.parseLong(price);

				// Example: "1250" gives 12 + "." + 5 + 0 = "12.50", and "1205" gives "12.05", with
				// the two digits keeping the leading zero.
				String revenue = total_price / 100 + "." + (total_price % 100) / 10 + (total_price % 100) % 10;			// 金额单位是分，转为元

				// "1200" becomes "12.00" and is trimmed to "12", while "1250" stays "12.50".
				if (revenue.endsWith(".00")) {
					revenue = revenue.substring(0, revenue.length() - 3);
				}

				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_revenue", revenue);
				eventValue.put("af_currency", "CNY");

				AppsFlyerLib.getInstance().trackEvent(FacebookSdk.getApplicationContext(), "af_purchase", eventValue);

				CollectApi api = new CollectApi(context);
				api.trackEvent("af_purchase", eventValue);
			}
			catch (Throwable e) {
				LogUtils.printThrowableStackTrace(e);
			}
		}
	}
}
