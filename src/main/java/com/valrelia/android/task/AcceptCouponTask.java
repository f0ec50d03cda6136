/*
 * Background task that verifies the coupon of the auth object passed in the bundle, then marks the
 * bundle as a success or as a failure with a coded message.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.LogUtils;

public class AcceptCouponTask extends BaseTask {
	public AcceptCouponTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		super(context, taskCallBackListener, bundle);
	}

	@Override
	protected Bundle doInBackground(String... params) {
		Parcelable parcelableAuth = mBundle.getParcelable("auth");
		// Without an auth parcelable the task returns null instead of the bundle.
		if (parcelableAuth == null)
			return null;
		ValreLiaAuth auth = (ValreLiaAuth) parcelableAuth;
		try {
			ValreLiaLoader.authApi.verifyCoupon(mContext, auth.mMid, auth.mCoupon.getCoupon_no());
			mBundle.putInt(CODE, REQUEST_SUCCESS);
		} catch (ValreLiaExceptionCode e) {
			LogUtils.printExceptionStackTrace(e);
			int code = e.mCode;
			String message = e.getMessage();
			String msg = "";
			// Code -1 shows the exception message as it is; any other code is mapped to its stored
			// error text. A fixed failure label is then prefixed.
			if (e.mCode != -1) {
				msg = ValreLiaExceptionCode.getErrorMessage(code);
			} else {
				msg = message;
			}
			msg = "領取失敗: " + msg;
			setBundleFail(code, msg);
		}
		return mBundle;
	}
}
