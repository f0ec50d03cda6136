/*
 * Background task that requests a phone captcha with the tel, country_id, captcha and reset_pwd
 * values from the bundle, then marks the bundle as a success or a failure.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;

public class GetPhoneTask extends BaseTask {
	public GetPhoneTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		String phone = mBundle.getString("tel");
		String captcha = mBundle.getString("captcha");
		String countryId = mBundle.getString("country_id");
		String reset_pwd = mBundle.getString("reset_pwd");
		try {
			ValreLiaLoader.authApi.callPhoneCaptcha(mContext, phone, countryId, captcha, reset_pwd);
			mBundle.putInt(CODE, REQUEST_SUCCESS);
		} catch (ValreLiaExceptionCode e) {
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// Code -1 keeps the exception message, and other codes map to stored error text, with
			// no prefix added.
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			setBundleFail(e.mCode, msg);
		}
		return mBundle;
	}
}
