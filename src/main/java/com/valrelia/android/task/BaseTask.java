/*
 * Base for the SDK's background tasks: the caller's bundle carries the inputs to doInBackground,
 * and subclasses write results into that same bundle under CODE and auth, e_code or message. On
 * the UI thread the listener, if any, gets onStart first, then onSuccess or onFailed according to
 * CODE, then onFinish.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.ToastUtil;

public abstract class BaseTask extends AsyncTask<String, String, Bundle> {
	public static final String CODE = "code";
	public static final int REQUEST_SUCCESS = 1;
	public static final int REQUEST_FAIL = 0;
	protected Bundle mBundle;
	protected Context mContext;
	protected TaskCallBackListener mTaskCallBackListener;

	public BaseTask(Context context, TaskCallBackListener taskCallBackListener, Bundle bundle) {
		mContext = context;
		mTaskCallBackListener = taskCallBackListener;
		mBundle = bundle;
	}

	@Override
	protected void onPreExecute() {
		if (mTaskCallBackListener != null) {
			mTaskCallBackListener.onStart();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (values == null) {
			return;
		}
		ToastUtil.showCustomToastLong(mContext, values[0]);
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		// A bundle without CODE reads as 0, which is REQUEST_FAIL, so onFailed runs. A code other
		// than 0 or 1 skips both and reaches only onFinish.
		int code = bundle.getInt(CODE);
		switch (code) {
			case REQUEST_FAIL:
				if (mTaskCallBackListener != null) {
					mTaskCallBackListener.onFailed(bundle);
				}
				break;
			case REQUEST_SUCCESS:
				if (mTaskCallBackListener != null) {
					mTaskCallBackListener.onSuccess(bundle);
				}
				break;
		}
		if (mTaskCallBackListener != null) {
			mTaskCallBackListener.onFinish();
		}
	}


	/**
	 * Marks the shared bundle as failed and records the error code and message under e_code and
	 * message.
	 */
	public void setBundleFail(int errorCode, String message) {
		mBundle.putInt(BaseTask.CODE, BaseTask.REQUEST_FAIL);
		mBundle.putInt("e_code", errorCode);
		mBundle.putString("message", message);
	}
}
