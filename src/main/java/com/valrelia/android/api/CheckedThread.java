/*
 * Runs a background account check for one signed-in user or tourist. The constructor used decides
 * which set of fields is filled. The user constructor sets mUser, model and mUserinfoCacheModel.
 * The tourist constructor sets mTouristUser and mTouristUserModel. After starting, the thread
 * sleeps SLEEP_TIME and then calls the subclass's checkAccount. Transport errors make it wait
 * another round. A ValreLiaExceptionCode is reported through collectApi, and onAccountInvalid is
 * posted to the main thread. The save helpers merge fresh tokens and profile fields into the
 * stored record.
 */
package com.valrelia.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valrelia.android.ValreLia;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.model.UserinfoCacheModel;

import java.io.IOException;

import org.apache.http.HttpException;

public abstract class CheckedThread extends Thread {
	
	// 验证用户线程休眠时间
	public final long SLEEP_TIME = 60 * 1000;
	
	/**
	 * Read both before and after each sleep, so dismiss stops the loop at the next wake-up without
	 * interrupting the sleep.
	 */
	public boolean isLoop = true;
	public Handler mDelivery;
	
	protected Context mContext;
	protected UserParcelable mUser;
	protected UserModel model;
	protected UserinfoCacheModel mUserinfoCacheModel;
	protected CollectApi collectApi;
	protected String check = "1";
	
	protected TouristUserParceable mTouristUser;
	protected TouristUserModel mTouristUserModel;
	
	public CheckedThread(Context context, TouristUserParceable user) {
		this.mContext = context;
		this.mTouristUser = user.clone();
		this.mTouristUserModel = new TouristUserModel(context);
		// Bound to the main looper, so the account callback runs on the UI thread and not on this
		// one.
		mDelivery = new Handler(Looper.getMainLooper());
	}
	
	public CheckedThread(Context context, UserParcelable user) {
		this.mContext = context;
		this.mUser = user.clone();
		this.model = new UserModel(context);
		this.mUserinfoCacheModel = new UserinfoCacheModel(context);
		mDelivery = new Handler(Looper.getMainLooper());
	}
	
	protected void saveTouristinfo(TouristUserParceable tourist, ValreLiaAuth auth) {
		// Loads the stored tourist record and overwrites only its token, expiry and login fields,
		// plus the profile fields when auth is given.
		TouristUserParceable user = mTouristUserModel.getTouristUserinfo();
		user.access_token = tourist.access_token;
		user.refresh_token = tourist.refresh_token;
		user.expire_in = tourist.expire_in;
		user.last_login_time = CalravikAuthApiConfig.getSystemTime();
		user.is_login = true;
		if (auth != null) {
			// Besides the record saved below, the profile values are also written under their own
			// keys.
			mTouristUserModel.put("nickname", auth.mUName);
			mTouristUserModel.put("avatar", auth.mAvatar);
			mTouristUserModel.put("s_avatar", auth.mBig_Avatar);
			user.nickname = auth.mUName;
			user.avatar = auth.mAvatar;
			user.s_avatar = auth.mBig_Avatar;
		}
		mTouristUserModel.putTouristUserinfo(user);
	}

	protected void saveUserInfoWithUser(UserParcelable user, ValreLiaAuth auth) {
		UserParcelable parcelable = model.getUserinfo();
		// Writes only when the stored uid matches the uid this thread was built with, so a record
		// that now belongs to another user is left untouched.
		if (TextUtils.equals(parcelable.uid, mUser.uid)) {
			parcelable.access_token = user.access_token;
			parcelable.refresh_token = user.access_token;
			parcelable.third_accessKey = user.third_accessKey;
			parcelable.expire_in = user.expire_in;
			parcelable.last_login_time = CalravikAuthApiConfig.getSystemTime();
			if(auth != null ){
				parcelable.nickname = auth.mUName;
				parcelable.avatar = auth.mAvatar;
				parcelable.s_avatar = auth.mBig_Avatar;
			}
			model.putUserinfo(parcelable);
		}
	}
	
	public void saveUserInfo(UserParcelable user, ValreLiaAuth auth){
		UserParcelable parcelable = model.getUserinfo();
		if (TextUtils.equals(parcelable.uid, mUser.uid)) {
			parcelable.uid = user.uid;
			if(user.username != null){
				parcelable.username = user.username;
			}
			// Unlike the other helpers, auth must not be null here because its fields are read
			// unconditionally.
			if(auth.mUName != null){
				parcelable.nickname = auth.mUName;
			}
			parcelable.access_token = auth.mAccessKey;
			parcelable.refresh_token = auth.mAccessKey;
			parcelable.expire_in = Long.valueOf(auth.mExpires);
			parcelable.long_expire_in = Long.valueOf(auth.mLongExpires);
			parcelable.avatar = auth.mAvatar;
			parcelable.s_avatar = auth.mBig_Avatar;
			parcelable.last_login_time = CalravikAuthApiConfig.getSystemTime();
			model.putUserinfo(parcelable);
		}
	}
	
	/**
	 * Every SLEEP_TIME checks the account once, until the server answers: a refusal is reported
	 * and tells the game the account is no longer valid.
	 */
	@Override
	public void run() {
		while (isLoop) {
			try {
				// The sleep comes first, so the first check happens SLEEP_TIME (60000 ms) after
				// start.
				Thread.sleep(SLEEP_TIME);
			} catch (InterruptedException e) {
				// An interrupt ends the thread without a check.
				return;
			}
			// Skips the check if dismiss was called during the sleep.
			if (!isLoop) {
				return;
			}
			try {
				checkAccount();
			} catch (ValreLiaExceptionCode e) {
				report(CollectCode.IS_REFRESH_FAILE);
				onAccountInvalid();
			} catch (HttpException | IOException e) {
				// still offline: try again next round
				continue;
			}
			// Reached after a check that got an answer, whether accepted or refused, so the thread
			// stops after its first answered check.
			isLoop = false;
		}
	}

	/**
	 * One check against the server; HttpException or IOException while it can't be reached.
	 */
	protected abstract void checkAccount() throws ValreLiaExceptionCode, HttpException, IOException;

	protected void report(String result) {
		// Tourist mode follows from mTouristUser being set, for example a refused tourist check
		// reports "expires" + "_91005" + "_91007".
		boolean tourist = mTouristUser != null;
		collectApi.check(check, String.valueOf(System.currentTimeMillis()),
				String.valueOf(tourist ? mTouristUser.expire_in : mUser.expire_in), "",
				CollectCode.EXPIRES_ + result + (tourist ? CollectCode.IS_TOURIST : CollectCode.IS_USER));
	}

	public void onAccountInvalid(){
		// Nothing is posted when the handler or the game's callback is absent at this moment.
		if (mDelivery != null && ValreLia.getInstance().mAccountCallBack != null) {
			mDelivery.post(new Runnable() {
				
				@Override
				public void run() {
					ValreLia.getInstance().mAccountCallBack.onAccountInvalid();
				}
			});
		}
	}
	
	public void dismiss(){
		// Only clears the flag, and the running loop exits at its next flag check.
		if (isAlive()) {
			isLoop = false;
		}
	}
}
