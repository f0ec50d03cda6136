package com.valrelia.android.callbacklistener;

/**
 * Set through ValreLia.setAccountListener; told on the main thread when a background check finds
 * the logged-in account no longer valid.
 */
public interface AccountCallBackListener {
	/**
	 * Takes no arguments, so the cause of invalidity is not passed on.
	 */
	void onAccountInvalid();
}
