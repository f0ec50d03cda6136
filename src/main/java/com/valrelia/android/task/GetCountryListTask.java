/*
 * Background task that asks the auth API for the country list and marks the bundle as a success,
 * or as a failure with a localized prefix before the error text.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.CalravikSDKR;

public class GetCountryListTask extends BaseTask {

	public GetCountryListTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		try {
			ValreLiaLoader.authApi.callGetCountry(mContext);
			mBundle.putInt(CODE, REQUEST_SUCCESS);

		} catch (ValreLiaExceptionCode e) {
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// Code -1 uses the exception message and other codes are looked up; unlike most tasks
			// here, the exception is not logged.
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			msg = mContext.getResources().getString(CalravikSDKR.string.valrelia_get_location_failed) + msg;
			setBundleFail(code, msg);
		}
		return mBundle;
	}
}
