package com.valrelia.android.dynamic;

import com.valrelia.android.callbacklistener.AccountCallBackListener;
import com.valrelia.android.callbacklistener.CallbackListener;
import com.valrelia.android.callbacklistener.ExitCallbackListener;
import com.valrelia.android.callbacklistener.OrderCallbackListener;

/**
 * Account and payment entry points; results come back through the listeners passed in.
 */
public interface IValreLia {
    void login(final CallbackListener callbackListener);

    void register(final CallbackListener callbackListener);

    void isLogin(final CallbackListener callbackListener);

    /**
     * total_fee and count are ints, while every other order field is passed as a String.
     */
    void pay(final String order_no, final String product_id, String product_name, String product_desc, final int total_fee,
             final int count, String role_id, final String role_name, final String server_id, String server_name,
             String remark, String callback_url, String sign, final OrderCallbackListener orderCallbackListener);

    void createRole(final String role_id, final String role_name);

    void getUserInfo(final CallbackListener callbackListener);

    void logout(final CallbackListener callbackListener);

    /**
     * Registers a listener for account changes, separate from the per-call listeners.
     */
    void setAccountListener(final AccountCallBackListener accountListener);

    void exit(final ExitCallbackListener exitListener);
}
