/*
 * Gives default callback handling: it shows a loading dialog when a task starts, closes it when
 * the task finishes, and shows the bundle's "message" as a toast on failure. Subclasses supply the
 * rest of TaskCallBackListener.
 */
package com.valrelia.android.callbacklistener;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.ToastUtil;

/**
 * 简单实现 TaskCallBackListener，提供等待框功能
 */
public abstract class SimpleTaskCallBackListener implements TaskCallBackListener {
	 /**
	  * The same Context is used for both the dialog and the toast.
	  */
	 private Context mContext;

	 public SimpleTaskCallBackListener(Context mContext) {
	      this.mContext = mContext;
	 }
	 
	 @Override
	public void onFailed(Bundle resultArgs) {
		 String msg = resultArgs.getString("message");
		 ToastUtil.showCustomToast(mContext, msg);
	}

	@Override
	public void onFinish() {
	    DialogUtil.dismissDialog();
			
	}

	@Override
	public void onStart() {	
		DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);
	}

}
