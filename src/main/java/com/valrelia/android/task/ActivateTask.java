/*
 * Background task that activates an account with the access token and activation value from the
 * bundle. On success it stores the returned auth under auth; otherwise it stores a coded failure
 * message.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.LogUtils;

public class ActivateTask extends BaseTask{
	public ActivateTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		String accessToken = mBundle.getString("access_token");
		String activation = mBundle.getString("activation");
		try{
			ValreLiaAuth mUser = ValreLiaLoader.authApi.callActivate(mContext, accessToken, activation);
			mBundle.putInt(CODE, REQUEST_SUCCESS);
			mBundle.putParcelable("auth", mUser);
		}catch (ValreLiaExceptionCode e){
			LogUtils.printExceptionStackTrace(e);
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// Code -1 keeps the exception's own message and other codes are looked up; either one
			// gets a fixed activation-failure prefix.
			if (e.mCode != -1){
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			}else{
				msg = message;
			}
			msg = "激活失敗:" + msg;
			setBundleFail(code, msg);
		}
		return mBundle;
	}
}
