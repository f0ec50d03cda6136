/*
 * Background task that binds a third-party account. It reads the channel type, keys and tokens
 * from the bundle and writes the resulting auth, or a failure code and message, back into it.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.LogUtils;

public class AuthBindTask extends BaseTask {
	public AuthBindTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		String accessKey = mBundle.getString("access_key");
		String tourAccessKey = mBundle.getString("tour_access_key");
		int channelType = mBundle.getInt("channel_type");
		String googleCode = mBundle.getString("google_code");
		String refreshToken = mBundle.getString("refresh_token");
		// A missing access key is sent as an empty string; the other values pass through as read,
		// possibly null.
		if (accessKey == null) {
			accessKey = "";
		}
		try {
			ValreLiaAuth mUser = ValreLiaLoader.authApi.callBindThirdAccount(mContext, accessKey, channelType, refreshToken, googleCode, tourAccessKey);
			mBundle.putInt(CODE, REQUEST_SUCCESS);
			mBundle.putParcelable("auth", mUser);
		} catch (ValreLiaExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// No prefix is added here: code -1 yields the exception message, and any other code
			// yields its looked-up error text.
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			setBundleFail(code, msg);
		}
		return mBundle;
	}
}
