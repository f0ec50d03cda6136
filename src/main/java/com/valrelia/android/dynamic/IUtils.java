/*
 * Declares login-state checks, input-format checks, dp/px conversion, session handling and a
 * connectivity check. Several checks come in pairs: one overload takes a Context, and the other
 * takes a user or tourist parcelable directly. Validation methods return a boolean pass or fail.
 * The two status methods return an int rather than a boolean.
 */
package com.valrelia.android.dynamic;

import android.content.Context;

import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserParcelable;

public interface IUtils {
    //判断Tourist 是否已经过期
    boolean checkIsTouristReToken(Context context);

    boolean checkIsTouristReToken(TouristUserParceable user);

    boolean checkIsLogined(Context context);

    //检查是否Login
    boolean checkIsLogined(UserParcelable user);

    boolean checkIsTouristLogined(Context context);

    //检查是否是游客模式Login
    boolean checkIsTouristLogined(TouristUserParceable user);

    //判断密码是否符合规则
    boolean checkPassword(String password);

    //判断手机号码是否符合规则
    boolean checkPhone(String tel);

    //判断国际区号的手机号码是否符合规则
    boolean checkForeignPhone(String tel);

    //判断验证码是否符合规则
    boolean checkCaptcha(String captcha);

    //检查QQ号是否符合规则
    boolean checkAccountQQ(String username);

    //检查自定义的账号是否符合规则
    boolean checkAccount4Calravik(String username);

    //检查Email是否符合规则
    boolean checkEmail(String email);

    /**
     * Returns an int status code, unlike the boolean tourist checks above. The meaning of each
     * value is not declared in this interface.
     */
    int checkTouristLoginedStatus(Context context);

    float getRawSize(Context context, int unit, float size);

    int dip2px(Context context, float dpValue);

    int px2dip(Context context, float pxValue);

    UserParcelable getUserParcelable(Context context);

    void loginoutTourist(Context context);

    void loginout(Context context);

    void loginoutUser(Context context);

    /**
     * Also an int status. It pairs with checkLoginedStatus's boolean counterparts in the same way
     * as the tourist variant does.
     */
    int checkLoginedStatus(Context context);

    void loginTourist(Context context);

    boolean isConnectingToInternet(Context context);
}
