/*
 * Declares the top-level account, payment, role and exit operations. Most methods report results
 * through a listener argument instead of a return value, since every method returns void.
 * createRole is the one method that takes no listener, so callers get no completion signal from
 * it.
 */
package com.valrelia.android.dynamic;

import com.valrelia.android.callbacklistener.AccountCallBackListener;
import com.valrelia.android.callbacklistener.CallbackListener;
import com.valrelia.android.callbacklistener.ExitCallbackListener;
import com.valrelia.android.callbacklistener.OrderCallbackListener;

public interface IValreLia {
    void login(final CallbackListener callbackListener);

    void register(final CallbackListener callbackListener);

    void isLogin(final CallbackListener callbackListener);

    /**
     * total_fee and game_money are ints, while every other order field is passed as a String.
     */
    void pay(final String uid, final String username, String role, String serverId, final int total_fee,
             final int game_money, String out_trade_no, final String subject, final String body, String orderSign,
             String productId, String notifyUrl, String extension_info, final OrderCallbackListener orderCallbackListener);

    /**
     * There is no callback parameter, so nothing here tells the caller whether role creation
     * succeeded.
     */
    void createRole(final String roleName, final String roleId);

    void getUserInfo(final CallbackListener callbackListener);

    void logout(final CallbackListener callbackListener);

    /**
     * Installs an account listener instead of taking one for a single request, as login and logout
     * do.
     */
    void setAccountListener(final AccountCallBackListener accountListener);

    void exit(final ExitCallbackListener exitListener);
}
