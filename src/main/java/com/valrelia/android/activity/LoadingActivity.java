/*
 * Answers one request from a waiting caller, identified by the "CallingPid" extra, without showing
 * any real interface. The "action" extra picks one of three jobs: check whether an account or
 * tourist session is logged in, log both out, or return the logged-in user's details. A missing or
 * empty action is treated as checklogin. Every job ends as one JSON string that is stored in
 * ValreLiaHelper.resultMap under the pid. Then the lock object in ValreLiaHelper.lockMap for that
 * pid is notified and the activity finishes. The result must be stored before the notify so the
 * woken caller can read it.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class LoadingActivity extends Activity {
	private Bundle bundle;
	private int callingpid;
	private UserModel model;
	/**
	 * Set to this at construction and set again to this in onCreate, so it always refers to this
	 * activity.
	 */
	private Context mContext = LoadingActivity.this;
	private TouristUserModel mTouristUserModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the SDK instance the activity closes at once, before any result is stored or the
		// lock is notified.
		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(CalravikSDKR.layout.valrelia_activity_loading);
		mTouristUserModel = new TouristUserModel(mContext);
		bundle = this.getIntent().getExtras();
		// Defaults to 0 when the extra is absent; the value is the key into both resultMap and
		// lockMap.
		callingpid = Integer.valueOf(bundle.getInt("CallingPid", 0));
		String type = bundle.getString("action");
		if (type == null || type.equals("")) {
			type = "checklogin";
		}
		mContext = this;
		boolean flag = false;
		String tResult = null;
		// Clears any answer left from an earlier request with the same pid, so the caller never
		// reads a stale result.
		ValreLiaHelper.resultMap.remove(callingpid);
		JSONObject object = null;
		JSONObject json = null;
		// Default answer (result -1, error 3001). It is kept only when the action matches none of
		// the three branches below.
		try {
			json = new JSONObject();
			json.put("result", -1);
			json.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout));
			json.put("error_code", 3001);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		tResult = json.toString(); // 返回去调用的sdk类
		// checklogin always reports result 1; "logined" is "true" if either the account or the
		// tourist check passes. For example, no account session but a tourist session gives
		// {"result":1,"logined":"true"}.
		if (type.equalsIgnoreCase("checklogin")) { // { result： 1,logined:
													// true 已登录
													// logined:false 未登录}
			try {
				json = new JSONObject();
				flag = ValreLiaLoader.utils.checkIsLogined(LoadingActivity.this.mContext);
				boolean checkIsTouristLogined = ValreLiaLoader.utils.checkIsTouristLogined(LoadingActivity.this.mContext);
				LogUtils.d("resTourist", checkIsTouristLogined + "");
				if (flag) {
					json.put("result", 1);
					json.put("logined", String.valueOf(flag));
				} else if (checkIsTouristLogined) {
					json.put("result", 1);
					json.put("logined", String.valueOf(checkIsTouristLogined));
				} else {
					json.put("result", 1);
					json.put("logined", String.valueOf(false));
				}
				tResult = json.toString(); // 返回去调用的sdk类
			} catch (Exception e) {
				// Even when a check throws, the answer stays result 1 with logined "false" rather
				// than an error.
				try {
					json = new JSONObject();
					json.put("result", 1);
					json.put("logined", "false");
				} catch (Exception e1) {
					LogUtils.printExceptionStackTrace(e1);
				}
				tResult = json.toString(); // 返回去调用的sdk类
			}

		} else if (type.equalsIgnoreCase("valrelia_logout")) {
			try {
				// Both the account session and the tourist session are cleared, whichever one was
				// active.
				ValreLiaLoader.utils.loginoutUser(mContext);
				ValreLiaLoader.utils.loginoutTourist(mContext);
				object = new JSONObject();
				object.put("result", "1");
				object.put("tips", getResources().getString(CalravikSDKR.string.valrelia_logout_success));
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
				// Any failure during logout is reported as result -1 with error 3003.
				try {
					object = new JSONObject();
					object.put("result", -1);
					object.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_logout_failed));
					object.put("error_code", 3003);
				} catch (Exception e1) {
					LogUtils.printExceptionStackTrace(e1);
				}

			}
			tResult = object.toString(); // 返回去

		} else if (type.equalsIgnoreCase("getuserinfo")) { // 获取用户信息
			try {
				//判断登錄游客还是用户
				TouristUserParceable touristUserinfo = mTouristUserModel.getTouristUserinfo();
				boolean checkIsTouristLogined = ValreLiaLoader.utils.checkIsTouristLogined(touristUserinfo);
				flag = ValreLiaLoader.utils.checkIsLogined(LoadingActivity.this.mContext);
				if (checkIsTouristLogined) {
					//游客登录
					JSONObject touristObject = new JSONObject();
					touristObject.put("result", "1");
					touristObject.put("uid", touristUserinfo.uid);
					touristObject.put("username", touristUserinfo.nickname);
					touristObject.put("access_token", touristUserinfo.access_token);
					touristObject.put("avatar", touristUserinfo.avatar);
					touristObject.put("s_avatar", touristUserinfo.s_avatar);
					touristObject.put("expire_times", touristUserinfo.expire_in);
					touristObject.put("refresh_token", touristUserinfo.refresh_token);
					touristObject.put("last_login_time", touristUserinfo.last_login_time);
					LogUtils.d("result", tResult);
					tResult = touristObject.toString();
				} else if (flag) {
					// 用户登录
					UserParcelable userinfo = new UserModel(mContext).getUserinfo();
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("result", "1");
					jsonobj.put("uid", userinfo.uid);
					jsonobj.put("username", userinfo.username);
					jsonobj.put("access_token", userinfo.access_token);
					jsonobj.put("avatar", userinfo.avatar);
					jsonobj.put("s_avatar", userinfo.s_avatar);
					jsonobj.put("expire_times", userinfo.expire_in);
					jsonobj.put("refresh_token", userinfo.refresh_token);
					jsonobj.put("last_login_time", userinfo.last_login_time);
					tResult = jsonobj.toString();
				} else {
					//用户，游客均没登陆
					JSONObject noLogin = new JSONObject();
					noLogin.put("result", -1);
					noLogin.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout));
					noLogin.put("error_code", 3002);
					tResult = noLogin.toString();
				}
			} catch (Exception e) {
				JSONObject nologjson = new JSONObject();
				try {
					nologjson.put("result", -1);
					nologjson.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout));
					nologjson.put("error_code", 3002);
				} catch (Exception e1) {
					LogUtils.printExceptionStackTrace(e1);
				}
				tResult = nologjson.toString();
			}

		}
		// Stored before finishing() wakes the caller, so the value is already present when the
		// caller's wait returns.
		ValreLiaHelper.resultMap.put(callingpid, tResult);
		finishing();
	}

	/**
	 * A press outside the window is consumed here, so the activity's default outside-touch
	 * handling cannot close it before it has delivered its result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Event coordinates are relative to the window, and the bounds are widened by the window touch
	 * slop. For example, with a slop of 16 and a decor width of 400, x = 410 counts as inside and
	 * x = 417 counts as outside.
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	/**
	 * Wakes every thread waiting on the lock for this pid. An exception while doing so is only
	 * printed, and the activity finishes in every case.
	 */
	protected void finishing() {
		Integer lock = ValreLiaHelper.lockMap.get(callingpid);// 取出同步锁来进行同步
		try {
			synchronized (lock) {
				lock.notifyAll();// 返回当前的调用，否则会一直卡在锁上
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}
}
