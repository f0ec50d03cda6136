package com.valrelia.android.pay.model;

/**
 * Outcome of an in-app billing operation: a response code and its message.
 */
public class IabResult {
    private String mMessage;

    public IabResult(int response, String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
