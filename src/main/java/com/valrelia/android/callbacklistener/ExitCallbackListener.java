/*
 * Declares a single callback, onExit, with no arguments or result.
 */
package com.valrelia.android.callbacklistener;

public interface ExitCallbackListener {
	void onExit();
}
