/*
 * Contract each login provider implements: one-time setup, wiring a click view to start login,
 * claiming activity results, and signing out.
 */
package com.valrelia.android.login.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public interface ICalravikLogin {

    public void init(Activity activity);

    public void bindLogin(boolean isConfirm, View clickView);

    public boolean handleLoginResult(int requestCode, int resultCode, Intent data,boolean isLogin);

    /**
     * 注销当前登录账号
     */
    public void signOut();


}
