/*
 * An immutable pair of error code and message, set once by the constructor and only read
 * afterwards; toString joins both, so code 3002 prints as "ValreLiaError [code=3002,
 * message=...]".
 */
package com.valrelia.android.callbacklistener;

/**
 * Error code and message handed to the game's listeners.
 */
public class ValreLiaError {
	private int mErrorCode;
	private String mErrorMessage;

	public ValreLiaError(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	@Override
	public String toString() {
		return "ValreLiaError [code=" + mErrorCode + ", message=" + mErrorMessage + "]";
	}
}
