/*
 * Background task for login by username or phone with a password. It first calls the login API,
 * and a server-side error becomes a coded failure. An I/O or HTTP failure falls back to the local
 * account cache. The offline path succeeds only when the cached password matches, and it then
 * replaces ThreadManager's login-check thread with a new one for that user.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.api.LoginCheckedThread;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.model.UserinfoCache;
import com.valrelia.android.model.UserinfoCacheModel;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class LoginTask extends BaseTask {
	public LoginTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		String username_or_phone = mBundle.getString("username");
		String password = mBundle.getString("pwd");
		String uid = mBundle.getString("uid");
		String access_key = mBundle.getString("access_key");
		try {
			ValreLiaAuth mUser = ValreLiaLoader.authApi.callLogin(mContext, username_or_phone, password, uid, access_key);
			mBundle.putInt(CODE, REQUEST_SUCCESS);
			mBundle.putParcelable("auth", mUser);
		} catch (ValreLiaExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			setBundleFail(code, msg);
		} catch (HttpException | IOException e) {
			// Network failure: fall back to the locally cached account
			boolean isLogin = false;
			UserinfoCacheModel userinfoCacheModel = new UserinfoCacheModel(mContext);
			UserinfoCache userinfoCache = userinfoCacheModel.getUserinfoCache();
			LogUtils.d("userinfocache---", userinfoCache.mUserinfoList.toString());
			// The cache is looked up by the exact username or phone string entered.
			if (userinfoCache.mUserinfoList.size() > 0) {
				UserParcelable userinfo = userinfoCache.mUserinfoList.get(username_or_phone);
				if (userinfo != null) {
					String pwd = userinfo.password;
					// Offline login needs the cached password to equal the entered one, and the
					// cached password must be non-null.
					if (pwd.equals(password)) {
						isLogin = true;
						// Any running login-check thread is dismissed before a new one for this
						// user, uid and access key starts, so ThreadManager holds only the newest.
						ThreadManager.threadDismiss();
						ThreadManager.mLoginCheckedThread = new LoginCheckedThread(mContext, userinfo, uid, access_key);
						ThreadManager.mLoginCheckedThread.start();
						// The auth returned offline is built from the cached user info, not from
						// the server.
						ValreLiaAuth mUser = ValreLiaAuth.mergeMyUserinfoCacheWithUser(userinfo);
						mBundle.putInt(CODE, REQUEST_SUCCESS);
						mBundle.putParcelable("auth", mUser);
					}
				}
			}
			// A missing cache entry or a wrong password reports the generic check-network failure
			// with code 1, the same as when the cache is empty.
			if (!isLogin) {
				LogUtils.printExceptionStackTrace(e);
				setBundleFail(1, mContext.getResources().getString(CalravikSDKR.string.valrelia_please_check_net));
			}
		}
		return mBundle;
	}
}
