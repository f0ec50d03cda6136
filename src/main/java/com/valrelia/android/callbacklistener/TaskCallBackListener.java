package com.valrelia.android.callbacklistener;

import android.os.Bundle;

/**
 * Called by BaseTask on the main thread: onStart before the request, then onSuccess or onFailed
 * with the task's bundle ("e_code" and "message" on failure), then onFinish.
 */
public interface TaskCallBackListener {
	void onStart();

	void onSuccess(Bundle resultArgs);

	void onFailed(Bundle resultArgs);

	/**
	 * Follows either outcome, so cleanup placed here runs after both.
	 */
	void onFinish();
}
