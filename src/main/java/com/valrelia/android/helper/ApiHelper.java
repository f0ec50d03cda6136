/*
 * Turns each account, coupon, country-list and order-history request into a keyed Bundle. It then
 * starts the matching task with executeOnExecutor on ValreLiaLoader.httpExecutorService, passing
 * the stored Context and the caller's listener. init must be called with a Context before any
 * do-method, because every task is built from that field and it starts out null. Each do-method
 * returns at once, and results come back only through the listener.
 */
package com.valrelia.android.helper;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.callbacklistener.HistoryOrderCallbackListener;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.task.AcceptCouponTask;
import com.valrelia.android.task.ActivateTask;
import com.valrelia.android.task.AuthBindTask;
import com.valrelia.android.task.AuthLoginTask;
import com.valrelia.android.task.GetCountryListTask;
import com.valrelia.android.task.GetPhoneTask;
import com.valrelia.android.task.LoginTask;
import com.valrelia.android.task.QueryHistoryOrdersTask;
import com.valrelia.android.task.RegTelTask;
import com.valrelia.android.task.TouristBindCalravikTask;
import com.valrelia.android.task.TouristUpgradeTask;

public class ApiHelper {

    /**
     * Shared by every request built here. Each init replaces it, so tasks started afterwards use
     * the most recent Context.
     */
    private Context context;
    private static ApiHelper apiHelper = null;

    private ApiHelper() {

    }

    /**
     * Lazily creates the single instance under the class lock. The outer check avoids taking the
     * lock once the instance exists.
     */
    public static ApiHelper getInstance() {
        if (apiHelper == null) {
            synchronized (ApiHelper.class) {
                if (apiHelper == null) {
                    apiHelper = new ApiHelper();
                }
            }
        }
        return apiHelper;
    }

    /**
     * Returns the singleton so calls can be chained, for example
     * getInstance().init(ctx).doGetCountryList(listener).
     */
    public ApiHelper init(Context context) {
        synchronized (ApiHelper.class) {
            this.context = context;
        }
        return apiHelper;
    }

    public void doLogin(String username, String pwd, String uid, String accessKey, TaskCallBackListener listener) {
        // Bundle keys do not always match parameter names: accessKey is stored under "access_key".
        // Renaming a key here changes what the task finds.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("pwd", pwd);
        bundle.putString("uid", uid);
        bundle.putString("access_key", accessKey);

        LoginTask loginTask = new LoginTask(context, listener, bundle);
        loginTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doTouristBindCalravik(String username, String pwd, String accessKey, TaskCallBackListener listener) {
        // Same keys as doLogin minus "uid".
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("pwd", pwd);
        bundle.putString("access_key", accessKey);

        TouristBindCalravikTask bindCalravikTask = new TouristBindCalravikTask(context, listener, bundle);
        bindCalravikTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }


    public void doGetPhoneCaptcha(String tel, String captcha, String country_id, String reset_pwd, TaskCallBackListener listener) {
        // The argument order differs from the order of insertion, and all four values are Strings.
        // Swapping two arguments at a call site still compiles but sends the wrong fields.
        // reset_pwd is passed as a String, not a boolean.
        Bundle bundle = new Bundle();
        bundle.putString("tel", tel);
        bundle.putString("country_id", country_id);
        bundle.putString("reset_pwd", reset_pwd);
        bundle.putString("captcha", captcha);
        GetPhoneTask getPhoneTask = new GetPhoneTask(context, listener, bundle);
        getPhoneTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doRegTel(String tel, String country_id, String nickname, String captcha, String password, TaskCallBackListener listener) {
        // The password is stored under "password" here, while the login and bind requests use
        // "pwd".
        Bundle bundle = new Bundle();
        bundle.putString("tel", tel);
        bundle.putString("country_id", country_id);
        bundle.putString("nickname", nickname);
        bundle.putString("captcha", captcha);
        bundle.putString("password", password);

        RegTelTask regTelTask = new RegTelTask(context, listener, bundle);
        regTelTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doActivate(String access_token, String activation, TaskCallBackListener listener) {
        // Keys are "access_token" and "activation", not the "access_key" used by the other account
        // requests.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", access_token);
        bundle.putString("activation", activation);

        ActivateTask activateTask = new ActivateTask(context, listener, bundle);
        activateTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);

    }

    /**
     * 接受优惠券
     *
     * @param valreLiaAuth
     * @param listener
     */
    public void doAcceptCoupon(ValreLiaAuth valreLiaAuth, TaskCallBackListener listener) {
        Bundle bundle = new Bundle();
        // The whole auth object goes in as a single Parcelable under "auth", not as separate
        // string fields.
        bundle.putParcelable("auth", valreLiaAuth);

        AcceptCouponTask acceptCouponTask = new AcceptCouponTask(context, listener, bundle);
        acceptCouponTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doGetCountryList(TaskCallBackListener listener) {
        // The Bundle is sent empty because this request takes no caller parameters.
        Bundle bundle = new Bundle();
        GetCountryListTask countryTask = new GetCountryListTask(context, listener, bundle);
        countryTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doTouristBind(String tel, String country_id, String captcha, String access_key, String pwd, TaskCallBackListener listener) {
        // This runs TouristUpgradeTask. It uses the phone keys from doRegTel, plus "access_key"
        // and "pwd".
        Bundle bundle = new Bundle();
        bundle.putString("tel", tel);
        bundle.putString("country_id", country_id);
        bundle.putString("captcha", captcha);
        bundle.putString("access_key", access_key);
        bundle.putString("pwd", pwd);

        TouristUpgradeTask touristUpgradeTask = new TouristUpgradeTask(context, listener, bundle);
        touristUpgradeTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doAuthLogin(String channel_user_id, String access_key, String google_code, String refresh_token, int channel_type,
                            String apple_auth_code, int apple_type, TaskCallBackListener listener) {
        // channel_type and apple_type are stored with putInt and everything else with putString,
        // so the task has to read those two keys as ints. Unused string fields can be passed as
        // null, which Bundle accepts.
        Bundle bundle = new Bundle();
        bundle.putString("channel_user_id", channel_user_id);
        bundle.putString("access_key", access_key);
        bundle.putString("google_code", google_code);
        bundle.putInt("channel_type", channel_type);
        bundle.putString("refresh_token", refresh_token);
        bundle.putString("apple_auth_code", apple_auth_code);
        bundle.putInt("apple_type", apple_type);

        AuthLoginTask authLoginTask = new AuthLoginTask(context, listener, bundle);
        authLoginTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doAuthBind(String tour_access_key, String access_key, String google_code, String refresh_token,
                           int channel_type, TaskCallBackListener listener) {
        // Carries both "tour_access_key" and "access_key". Unlike doAuthLogin, it has no
        // channel_user_id or Apple fields.
        Bundle bundle = new Bundle();
        bundle.putString("access_key", access_key);
        bundle.putString("tour_access_key", tour_access_key);
        bundle.putString("google_code", google_code);
        bundle.putInt("channel_type", channel_type);
        bundle.putString("refresh_token", refresh_token);

        AuthBindTask authBindTask = new AuthBindTask(context, listener, bundle);
        authBindTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    public void doQueryHistoryOrders(String start_time, String end_time, int max_results, String next_page_token,
                                     HistoryOrderCallbackListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("start_time", start_time);
        bundle.putString("end_time", end_time);
        // max_results is stored as text, so 20 becomes "20" in the Bundle.
        bundle.putString("max_results", String.valueOf(max_results));
        bundle.putString("next_page_token", next_page_token);

        // This takes a HistoryOrderCallbackListener rather than the TaskCallBackListener used by
        // the other requests.
        QueryHistoryOrdersTask queryHistoryOrdersTask = new QueryHistoryOrdersTask(context, listener, bundle);
        queryHistoryOrdersTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }
}
