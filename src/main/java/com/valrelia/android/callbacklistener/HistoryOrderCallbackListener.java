package com.valrelia.android.callbacklistener;

import android.os.Bundle;

public abstract class HistoryOrderCallbackListener implements TaskCallBackListener {

	@Override
	public final void onFailed(Bundle resultArgs) {
		// Turns the bundle's "e_code" and "message" into a ValreLiaError; final, so subclasses
		// handle only the typed overload.
		onFailed(new ValreLiaError(resultArgs.getInt("e_code"), resultArgs.getString("message")));
	}
	
	public abstract  void onFailed(ValreLiaError e);

	@Override
	public void onFinish() {
	}


	@Override
	public void onStart() {
	}

	@Override
	public abstract void onSuccess(Bundle resultArgs);
	
}
