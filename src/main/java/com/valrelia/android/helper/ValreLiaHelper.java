/*
 * Connects a host game's calls to account screens and server requests. It fetches config and
 * switch settings in the background, launches login, register, notice and exit screens, and
 * answers login-state queries as JSON strings. The blocking do* methods store a lock object under
 * the calling process id in two static maps, start an activity, wait on that lock until another
 * thread notifies it, and then return the string found in resultMap under the same id. The intent*
 * methods only fill the shared bundle with CoreModel values and a mode string, then start the
 * matching screen without waiting. getUserInfo checks the guest record first, while doCheck and
 * doRoleregist check the account first.
 */
package com.valrelia.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.activity.ExitActivity;
import com.valrelia.android.activity.H5ResetPasswordActivity;
import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.activity.NoticeActivity;
import com.valrelia.android.activity.PointActivity;
import com.valrelia.android.activity.TouristActivity;
import com.valrelia.android.activity.WelcomeActivity;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.ResetPwSwitchModel;
import com.valrelia.android.model.ResetPwSwitchPreference;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpException;
import org.json.JSONObject;

public class ValreLiaHelper {
	private static final String IS_RUNNING = "is runing";
	private static final String RESULT = "result";
	private static final String LOGINED = "logined";
	private static final String CHANNEL = "channel";
	private static final String KEY = "key";
	private static final String APPID = "appId";
	private static final String INTENT = "intent";
	private static final String MERCHANTID = "merchantId";
	private static final String SERVERID = "serverId";
	private static final String APPKEY = "appKey";
	/**
	 * Key for the calling pid in every launched bundle. The do* methods write it, and
	 * startActivity writes it again just before launching.
	 */
	private static final String CALLINGPID = "CallingPid";
	/**
	 * Busy flag for this instance. While it is set, every public do* call and getUserInfo returns
	 * "is runing" at once instead of starting a second flow.
	 */
	private boolean mIsRunning = false;
	/**
	 * This Activity is the Context for models and resources, and it also starts every screen.
	 */
	private Activity mContext;
	/**
	 * Created once and reused by every launch from this instance. Extras put by one launch, such
	 * as username, password or isSwitchUser, stay in it for later launches until a later call
	 * overwrites them.
	 */
	private Bundle bundle = null;
	/**
	 * Static and shared by all instances. The blocking flows read the value stored under their
	 * caller's pid after they wake, and return its toString. The entry is read, not removed.
	 */
	public static final HashMap<Object, Object> resultMap = new HashMap<Object, Object>();
	/**
	 * Maps a pid to the boxed Integer that serves as that flow's monitor. Pids are usually outside
	 * the Integer cache range, so a fresh Integer of the same value is a different object. Any
	 * notifier must therefore use the object taken from this map. The waiter removes the entry
	 * after a normal wake-up.
	 */
	public static final HashMap<Integer, Integer> lockMap = new HashMap<Integer, Integer>();
	
	private CollectApi collectApi;
	public ValreLiaHelper(Activity context){
		mContext = context;
		// Used only to report failures of the config and pay-config fetches.
		collectApi = new CollectApi(mContext, "");
	}

	public void doGetConfig() {
		// Returns at once. The fetch runs on ValreLiaLoader.httpExecutorService, and the task's
		// result is always null.
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					ValreLiaLoader.authApi.callGetConfig(mContext);
				} catch (ValreLiaExceptionCode exCode) {
					// Server error codes are reported with their own message lookup. HTTP and IO
					// failures use the fixed code 1000 with the exception message. doGetPayConfig
					// passes the same values except 1 as its second argument.
					collectApi.config(1, 0, exCode.mCode, ValreLiaExceptionCode.getErrorMessage(exCode.mCode));
					LogUtils.printExceptionStackTrace(exCode);
				} catch (HttpException e) {
					collectApi.config(1, 0, 1000, e.getMessage());
					LogUtils.printExceptionStackTrace(e);
				} catch (IOException e) {
					collectApi.config(1, 0, 1000, e.getMessage());
					LogUtils.printExceptionStackTrace(e);
				}

				return null;
			}

		}.executeOnExecutor(ValreLiaLoader.httpExecutorService, new String[0]);
	}

	public void doGetSwitchInfo(){
		ResetPwSwitchPreference resetPwSwitchPreference;
		resetPwSwitchPreference = new ResetPwSwitchPreference(mContext);
		// Stores a default before the network call, so a stored model exists even if the fetch
		// fails or returns fewer than five entries.
		if(resetPwSwitchPreference.get() == null){
			resetPwSwitchPreference.save(new ResetPwSwitchModel("1","https://www.game-portal.example/sdk/retrieve/"));
		}

		// Runs on a new plain thread, not the shared HTTP executor. Only ValreLiaExceptionCode is
		// caught, so any other runtime exception ends the thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String[] switchInfos = ValreLiaLoader.authApi.callGetSwitch(mContext);
					// Expected layout: [0] state, [1] reset url, [2] agreement switch, [3]
					// agreement url, [4] customer-service url. Any further entries are ignored. A
					// shorter or null array changes nothing.
					if(switchInfos != null && switchInfos.length >= 5){
						ResetPwSwitchModel resetPwSwitchModel = new ResetPwSwitchModel();
						resetPwSwitchModel.state = switchInfos[0];
						resetPwSwitchModel.url = switchInfos[1];
						// Only the agreement values are handed on here. The reset model is saved
						// below, depending on its state.
						handleValOfSwitchAgreement(switchInfos[2],switchInfos[3]);
						ResetPwSwitchPreference resetPwSwitchPreference = new ResetPwSwitchPreference(mContext);
						// A state of "0", or any value other than "1", leaves the stored model as
						// it is. "1" replaces it only when the url is non-empty, so {"1", "", ...}
						// keeps the previous or default url.
						if (resetPwSwitchModel.state.equals("0")){
						}else if (resetPwSwitchModel.state.equals("1")){
							if (!TextUtils.isEmpty(resetPwSwitchModel.url)){
								resetPwSwitchPreference.save(resetPwSwitchModel);
							}
						}
						//设置客服地址
						Utils.updateCustomServiceUrl(mContext, switchInfos[4]);
					}
				} catch (ValreLiaExceptionCode exCode) {
					LogUtils.printExceptionStackTrace(exCode);
				}

			}
		}).start();
	}

	/**
	 * switchOfAgreement should be a decimal integer string. If it isn't, or the update reports
	 * failure, the switch is forced to 1 with the built-in policy url.
	 */
	public void handleValOfSwitchAgreement(String switchOfAgreement, String urlOfAgreement) {
		int privacySwitch = -1;
		try {
			// Integer.valueOf also throws NumberFormatException for null or for values outside the
			// int range, such as "3000000000", so those inputs also end at -1. "2" gives 2.
			privacySwitch = Integer.valueOf(switchOfAgreement);
		} catch (NumberFormatException e) {
			// stays -1, which the update below rejects
		}
		// Only this first call's boolean decides whether the fallback runs. The fallback call's
		// own result is ignored.
		boolean isGetAgreementSuccess = Utils.updateSwitchOfAgreement(mContext, privacySwitch, urlOfAgreement);
		if(!isGetAgreementSuccess){
			Utils.updateSwitchOfAgreement(mContext,1,"https://www.game-portal.example/sdk/privacypolicy/");
		}
	}

	public String doReg() {
		if (mIsRunning){
			return IS_RUNNING;
		}
		mIsRunning = true;
		String result = "";
		// Binder.getCallingPid returns the pid that sent the current binder transaction, or this
		// process's own pid when no transaction is in progress. As a result, all local calls share
		// one key.
		int identity = Binder.getCallingPid();
		// An existing entry is kept, so flows for the same pid wait on the same monitor object.
		if(!lockMap.containsKey(identity)){
			lockMap.put(identity, identity);
		}
		if(bundle == null){
			bundle = new Bundle();
		}
		// Every login-type launch copies the current CoreModel identifiers, so CoreModel must be
		// filled before this is called.
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "register");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		// Returns as soon as the activity is requested. The result arrives only through the wait
		// below.
		startActivity(mContext, Login_RegActivity.class,identity, bundle);
		try {
			// Holding the monitor is required for wait(); without it, wait() throws
			// IllegalMonitorStateException. The thread blocks until notify, an interrupt or a
			// spurious wake-up. No condition is rechecked, so any wake-up goes on to read
			// resultMap.
			synchronized (lockMap.get(identity)) {
				lockMap.get(identity).wait();
				lockMap.remove(identity);
			}
			// If nothing is stored for this pid, the method returns the empty string.
			Object tmp = resultMap.get(identity);
			if(tmp != null){
				result = tmp.toString();
				mIsRunning = false;
				return result;
			}
		} catch (InterruptedException e) {
			LogUtils.printExceptionStackTrace(e);
			mIsRunning = false;
			return "localInterruptedException";
		}
		mIsRunning = false;
		return result;
	}

	public String doLogin() {
		if (mIsRunning)	return IS_RUNNING;
		mIsRunning = true;
		String result = "";
		int identity = Binder.getCallingPid();
		if (!lockMap.containsKey(identity)) {
			lockMap.put(identity, identity);
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			// Uses the "notice" mode and opens NoticeActivity, then blocks and returns exactly as
			// doReg does.
			bundle.putString(INTENT, "notice");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		startActivity(mContext, NoticeActivity.class, identity, bundle);
		try {
			synchronized (lockMap.get(identity)) {
				lockMap.get(identity).wait();
				lockMap.remove(identity);
			}
			Object tmp = resultMap.get(identity);
			if (tmp != null) {
				result = tmp.toString();
				mIsRunning = false;
				return result;
			}
		} catch (InterruptedException e) {
			LogUtils.printExceptionStackTrace(e);
			mIsRunning = false;
			return "localInterruptedException";
		}
		mIsRunning = false;
		return result;
	}

	public String doLogout() {
		if (mIsRunning)	return IS_RUNNING;
		mIsRunning = true;
		JSONObject jsObj = null;
		try {
			// the account's token ends on the server too (a guest keeps its token to come back with)
			String accessKey = new UserModel(mContext).getUserinfo().access_token;
			if (!TextUtils.isEmpty(accessKey)) {
				try {
					// A server-side logout error is only logged, and the local sign-out still goes
					// ahead.
					ValreLiaLoader.authApi.callLogout(mContext, accessKey);
				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}
			// Both the account and the guest login are cleared, whichever one was active.
			ValreLiaLoader.utils.loginoutUser(mContext);
			ValreLiaLoader.utils.loginoutTourist(mContext);//游客登录的情况下也需要登出
			jsObj = new JSONObject();
			// Success puts result as the string "1", while the failure branch puts the integer -1.
			// Parsers must accept both types.
			jsObj.put(RESULT, "1");
			String tips = mContext.getResources().getString(CalravikSDKR.string.valrelia_logout_success);
			jsObj.put("tips",tips);
			// The current role is cleared after the stored logins are removed.
			CoreModel.role = "";
			LogUtils.e("tag","logout="+CoreModel.role);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			try {
				jsObj = new JSONObject();
				jsObj.put("result", -1);
				jsObj.put("error_msg", mContext.getResources().getString(CalravikSDKR.string.valrelia_logout_failed));
				jsObj.put("error_code", 3003);
			} catch (Exception e2) {
				// If even the failure JSON cannot be built, the raw exception message is returned,
				// and it may be null.
				mIsRunning = false;
				return e2.getMessage();
			}
		}
		mIsRunning = false;
		return jsObj.toString();
	}

	public String doCheck() {
		if (mIsRunning)	return IS_RUNNING;
		mIsRunning = true;
		JSONObject jsObj = null;
		try {
			jsObj = new JSONObject();
			// The result is 1 in every branch. Only logined changes: "true" when the account or
			// guest check passes, and "false" otherwise, including when an exception occurs.
			boolean res = ValreLiaLoader.utils.checkIsLogined(mContext);
			boolean resTourist = ValreLiaLoader.utils.checkIsTouristLogined(mContext);
			LogUtils.d("resTourist",""+resTourist);
			if(res){//普通用户登录
				jsObj.put(RESULT, 1);
				jsObj.put(LOGINED, String.valueOf(res));
			}else if(resTourist){
				jsObj.put(RESULT, 1);
				jsObj.put(LOGINED, String.valueOf(resTourist));
			}else{
				jsObj.put(RESULT, 1);
				jsObj.put(LOGINED, "false");
			}
		} catch (Exception e) {
			try {
				jsObj = new JSONObject();
				jsObj.put(RESULT, 1);
				jsObj.put(LOGINED, "false");
			} catch (Exception e2) {
				mIsRunning = false;
				return e2.getMessage();
			}
		}
		mIsRunning = false;
		return jsObj.toString();
	}

	public String getUserInfo() {
		if (mIsRunning)	return IS_RUNNING;
		mIsRunning = true;
		JSONObject jsObj = null;
		UserParcelable parcelable;
		TouristUserModel touristUserModel = new TouristUserModel(mContext);
		TouristUserParceable touristUserParceable;
		try {
			// The guest record is read before either check. Because the guest check comes first, a
			// stored guest wins over a signed-in account.
			touristUserParceable = touristUserModel.getTouristUserinfo();
			boolean res = ValreLiaLoader.utils.checkIsTouristLogined(touristUserParceable);
			boolean resUser = ValreLiaLoader.utils.checkIsLogined(mContext);
			if(res){
				jsObj = new JSONObject();
				jsObj.put(RESULT, "1");
				jsObj.put("uid",touristUserParceable.uid);
				// For a guest, username is filled from the nickname.
				jsObj.put("username",touristUserParceable.nickname);
				jsObj.put("access_token",touristUserParceable.access_token);
				jsObj.put("avatar",touristUserParceable.avatar);
				jsObj.put("s_avatar",touristUserParceable.s_avatar);
				// The expire_times key carries the model's expire_in value in both branches.
				jsObj.put("expire_times", touristUserParceable.expire_in);
				jsObj.put("refresh_token", touristUserParceable.refresh_token);
				jsObj.put("last_login_time", touristUserParceable.last_login_time);

			}else if(resUser){
				UserModel userModel = new UserModel(mContext);
				parcelable = userModel.getUserinfo();
				jsObj = new JSONObject();
				jsObj.put(RESULT, "1");
				jsObj.put("uid",parcelable.uid);
				jsObj.put("username",parcelable.username);
				jsObj.put("access_token",parcelable.access_token);
				jsObj.put("avatar",parcelable.avatar);
				jsObj.put("s_avatar",parcelable.s_avatar);
				jsObj.put("expire_times", parcelable.expire_in);
				jsObj.put("refresh_token", parcelable.refresh_token);
				jsObj.put("last_login_time", parcelable.last_login_time);
			}else{
				// Nobody signed in returns result -1 with error_code 3002. An exception while
				// reading returns the same JSON.
				jsObj = new JSONObject();
				jsObj.put(RESULT, -1);
				jsObj.put("error_msg", mContext.getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout));
				jsObj.put("error_code", 3002);
			}
		} catch (Exception e1) {
			jsObj = new JSONObject();
			try {
				jsObj.put(RESULT, -1);
				jsObj.put("error_msg", mContext.getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout));
				jsObj.put("error_code", 3002);
			} catch (Exception e) {
				mIsRunning = false;
				return e.getMessage();
			}
		}
		mIsRunning = false;
		return jsObj.toString();
	}

	public String doGameout() {
		if (mIsRunning)	return IS_RUNNING;
		mIsRunning = true;
		String result = "";
		int identity = Binder.getCallingPid();
		if (!lockMap.containsKey(identity)) {
			lockMap.put(identity, identity);
		}
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Only the pid and mode are set here. CoreModel keys reach ExitActivity only if an earlier
		// launch already put them in the shared bundle.
		try {
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "gameout");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		// Blocks on the same lock and result protocol as doReg.
		startActivity(mContext, ExitActivity.class, identity, bundle);
		try {
			synchronized (lockMap.get(identity)) {
				lockMap.get(identity).wait();
				lockMap.remove(identity);
			}
			Object tmp = resultMap.get(identity);
			if (tmp != null) {
				result = tmp.toString();
				mIsRunning = false;
				return result;
			}
		} catch (InterruptedException e) {
			LogUtils.printExceptionStackTrace(e);
			mIsRunning = false;
			return "localInterruptedException";
		}
		mIsRunning = false;
		return result;
	}

	/**
	 * A null bundle is replaced by an empty one. The pid is always written last, overwriting any
	 * earlier value.
	 */
	public static void startActivity(Context context, Class<?> cls,int identity,Bundle b) {
		Intent intent = new Intent(context, cls);
		if(b == null ){
			b = new Bundle();
		}
		b.putInt(CALLINGPID, identity);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	/**
	 * Does not wait and sets no busy flag. The channel is put with putSerializable here and in
	 * intentTourist4LogReg, but with putString elsewhere; the stored object is the same String
	 * either way.
	 */
	public void intentLogReg4Notice(int identity){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putSerializable(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "login");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, Login_RegActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 进入游客界面
	 */
	public void intentTourist4LogReg(int identity){
		// Opens the guest screen in "tourist" mode, with the same CoreModel values as the login
		// launches.
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putSerializable(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "tourist");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, TouristActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * Same as intentLogReg4Notice, except that it uses putString for the channel.
	 */
	public void intentLogReg4Tourist(int identity){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "login");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, Login_RegActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 游客模式的 “绑定成功”进入到登录界面
	 */
	public void intentLogReg4BindSuccess(int identity,String username,String password){
		// Opens the login screen in "tourist_bind" mode with the bound credentials.
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "tourist_bind");
			// These credentials stay in the shared bundle and travel with every later launch from
			// this instance until they are overwritten.
			bundle.putString("username", username);
			bundle.putString("password", password);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, Login_RegActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	public void intentWelcome4LogReg(int identity){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "welcome");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, WelcomeActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Adds only the pid, the credentials, the flag and the "resetPwd" mode. Any CoreModel keys
	 * come from an earlier launch on the same bundle.
	 */
	public void intentH5Reset4LogReg(int identity,String uname,String pwd,boolean reset_finish_to_login){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putInt(CALLINGPID, identity);
			bundle.putString("username", uname);
			bundle.putString("password", pwd);
			bundle.putBoolean("reset_finish_to_login", reset_finish_to_login);
			bundle.putString(INTENT, "resetPwd");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, H5ResetPasswordActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * The flag is stored as isSwitchUser together with the credentials, so the login screen
	 * receives both.
	 */
	public void intentLogReg4H5Reset(int identity,String uname,String pwd,boolean toLoginAfterH5ResetPwd){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "login");
			bundle.putBoolean("isSwitchUser", toLoginAfterH5ResetPwd);
			bundle.putString("username", uname);
			bundle.putString("password", pwd);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, Login_RegActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Same as intentLogReg4H5Reset but without credentials. A username or password left by an
	 * earlier launch remains in the bundle.
	 */
	public void intentLogReg4Welcome(int identity,boolean toLoginAfterH5ResetPwd){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "login");
			bundle.putBoolean("isSwitchUser", toLoginAfterH5ResetPwd);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, Login_RegActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Opens PointActivity in "point" mode with the current CoreModel values.
	 */
	public void intentPoint4LogReg(int identity){
		if(bundle == null){
			bundle = new Bundle();
		}
		try {
			bundle.putString(APPID, CoreModel.appId);
			bundle.putString(CHANNEL, CoreModel.channel);
			bundle.putString(SERVERID, CoreModel.serverId);
			bundle.putString(MERCHANTID, CoreModel.merchantId);
			bundle.putString(KEY, CoreModel.key);
			bundle.putString(APPKEY, CoreModel.appKey);
			bundle.putInt(CALLINGPID, identity);
			bundle.putString(INTENT, "point");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		Intent intent = new Intent(mContext, PointActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * Reports a new role to the server with the signed-in account's token, or the guest's.
	 * Returns 1, or -9999 when nobody is signed in or the call fails.
	 */
	public int doRoleregist(String roleName, String roleId) {
		// The account token is checked before the guest token, which is the reverse of the order
		// in getUserInfo.
		String accessKey;
		if (ValreLiaLoader.utils.checkIsLogined(mContext)) {
			accessKey = new UserModel(mContext).getUserinfo().access_token;
		} else if (ValreLiaLoader.utils.checkIsTouristLogined(mContext)) {
			accessKey = new TouristUserModel(mContext).getTouristUserinfo().access_token;
		} else {
			return -9999;
		}
		try {
			// Runs synchronously on the caller's thread. roleId goes to the server together with
			// the token.
			ValreLiaLoader.authApi.callCreateRole(mContext, accessKey, roleId);
			return 1;
		} catch (ValreLiaExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
		} catch (HttpException e) {
			LogUtils.printExceptionStackTrace(e);
		} catch (IOException e) {
			LogUtils.printExceptionStackTrace(e);
		}
		// Every caught failure gives the same -9999 as the not-signed-in case. Only the log tells
		// them apart.
		return -9999;
	}

	/**
	 * Mirrors doGetConfig, but fetches the pay config and reports failures with 1 as the second
	 * argument.
	 */
	public void doGetPayConfig(){
		new AsyncTask<String, String, String>(){

			@Override
			protected String doInBackground(String... params) {
				try {
					ValreLiaLoader.authApi.callGetPayConfig(mContext);
				}  catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					collectApi.config(1, 1, e.mCode, ValreLiaExceptionCode.getErrorMessage(e.mCode));
				} catch (HttpException e) {
					LogUtils.printExceptionStackTrace(e);
					collectApi.config(1, 1, 1000, e.getMessage());
				} catch (IOException e) {
					LogUtils.printExceptionStackTrace(e);
					collectApi.config(1, 1, 1000, e.getMessage());
				}
				return null;
			}

		}.executeOnExecutor(ValreLiaLoader.httpExecutorService, new String[0]);

	}
	
}
