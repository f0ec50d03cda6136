package com.valrelia.android.callbacklistener;

import android.os.Bundle;

/**
 * Result of an SDK call: onSuccess with the call's fields, onFailed for an error the server
 * answered, onError when no usable answer came (no network, unreadable response).
 */
public interface CallbackListener {
	void onSuccess(Bundle bundle);

	/**
	 * onFailed and onError both carry a ValreLiaError; only the cause differs.
	 */
	void onFailed(ValreLiaError error);

	void onError(ValreLiaError error);
}
