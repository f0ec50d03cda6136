package com.valrelia.android.callbacklistener;

/**
 * Result of ValreLia.pay, each call naming the game's own order number.
 */
public interface OrderCallbackListener {
	/**
	 * bs_trade_no comes only on success; failures carry just out_trade_no.
	 */
	void onSuccess(String out_trade_no, String bs_trade_no);

	void onFailed(String out_trade_no, ValreLiaError error);

	void onError(String out_trade_no, ValreLiaError error);
}
