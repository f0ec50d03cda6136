package com.valrelia.android.pay.model;

/**
 * Outcome of an in-app billing operation: a response code and its message.
 */
public class IabResult {
    private int mResponse;
    private String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
