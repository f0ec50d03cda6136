/*
 * Background task that logs in through a third-party channel, passing the channel, Google and
 * Apple values from the bundle to one login call, and puts the returned auth in the bundle.
 * Server-side errors become a coded failure message. I/O and HTTP failures become a generic
 * check-network message.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class AuthLoginTask extends BaseTask {
	public AuthLoginTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		String channelUserId = mBundle.getString("channel_user_id");
		String channelAccessKey = mBundle.getString("access_key");
		int channelType = mBundle.getInt("channel_type");
		String googleCode = mBundle.getString("google_code");
		String googleRefreshToken = mBundle.getString("refresh_token");

		String appleAuthCode = mBundle.getString("apple_auth_code");
		// apple_type defaults to 2 when the key is absent, while channel_type falls back to
		// Bundle.getInt's default of 0.
		int appleType = mBundle.getInt("apple_type",2);

		// A null channel access key is sent as an empty string.
		if (channelAccessKey == null) {
			channelAccessKey = "";
		}
		try {
			ValreLiaAuth auth = ValreLiaLoader.authApi.callGetMyInfo(mContext, channelUserId, channelAccessKey, googleCode, googleRefreshToken, channelType, appleAuthCode, appleType,null);
			mBundle.putInt(CODE, REQUEST_SUCCESS);
			mBundle.putParcelable("auth", auth);
		} catch (ValreLiaExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// Code -1 uses the exception text; otherwise the code's stored message is used.
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			setBundleFail(code, msg);
		} catch (IOException | HttpException e) {
			LogUtils.printExceptionStackTrace(e);
			setBundleFail(1, mContext.getResources().getString(CalravikSDKR.string.valrelia_please_check_net));
		}
		return mBundle;
	}
}
