/*
 * Runs Facebook login and account binding through the Facebook SDK's LoginManager and sends the
 * resulting access token to the server. init lazily sets up the SDK and two CallbackManagers: one
 * whose callback logs in with the Facebook user id and token, and one whose callback binds the
 * token to the stored tourist account. handleLoginResult forwards activity results to one or the
 * other depending on isLogin. A bound click can first ask for confirmation and checks the license
 * agreement when the switch is on. It then starts login with public_profile and email permissions,
 * and outcomes reach the caller through PendIntentInterface with channel 2.
 */
package com.valrelia.android.login.loginImp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.callbacklistener.SimpleTaskCallBackListener;
import com.valrelia.android.login.LoginConstant;
import com.valrelia.android.login.ThirdpartyLogin;
import com.valrelia.android.login.interfaces.ICalravikLogin;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.widget.ConfirmDialog;

import java.util.Arrays;

public class FacebookLoginImp implements ICalravikLogin {

    /**
     * Platform number reported to callbacks and sent to the server. ThirdpartyLogin.signOut maps 2
     * to Facebook.
     */
    private final int channel_type = 2;
    /**
     * Feeds results to the login callback registered in init.
     */
    private CallbackManager callbackManager;
    /**
     * Feeds results to the bind callback. handleLoginResult picks which manager receives a result
     * by isLogin.
     */
    private CallbackManager bindCallbackManager;

    /**
     * Keeps SDK setup and callback registration to once per instance. It is set only after both
     * callbacks are registered.
     */
    private boolean isInit = false;
    private ThirdpartyLogin.PendIntentInterface mNeedDo;
    private Activity mActivity;


    public FacebookLoginImp(Activity activity, ThirdpartyLogin.PendIntentInterface mNeedDo) {
        this.mNeedDo = mNeedDo;
        this.mActivity = activity;
    }

    @Override
    public void init(Activity activity) {
        if (!isInit) {
            // Initializes the SDK with the application context only when it is not yet
            // initialized, because LoginManager and AccessToken depend on it.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
            }
            callbackManager = CallbackManager.Factory.create();
            bindCallbackManager = CallbackManager.Factory.create();

            // Both callbacks are registered on the single LoginManager instance, each tied to its
            // own CallbackManager. A result reaches only the callback whose manager
            // handleLoginResult forwards it to.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // A null result only shows a failure toast; mNeedDo is not notified.
                            if (loginResult != null) {
                                // Logs in with the Facebook user id and token as the first two
                                // credentials and platform 2. The dialog is dismissed before the
                                // caller hears the outcome.
                                ValreLiaLoader.apiHelper.doAuthLogin(
                                        loginResult.getAccessToken().getUserId(),
                                        loginResult.getAccessToken().getToken(),
                                        "", "", 2, "", 2,
                                        new SimpleTaskCallBackListener(mActivity) {
                                            @Override
                                            public void onSuccess(Bundle args) {
                                                DialogUtil.dismissDialog();
                                                mNeedDo.doAfterLoginSuccess(args, channel_type);
                                            }

                                            @Override
                                            public void onFailed(Bundle args) {
                                                DialogUtil.dismissDialog();
                                                mNeedDo.doAfterLoginFail(args, channel_type);
                                            }
                                        });
                            } else {
                                ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_facebook_login_fail));
                            }
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_cancel));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_facebook_login_fail));
                            LogUtils.printExceptionStackTrace(error);
                            // On an SDK error, signOut logs out a still-valid Facebook session.
                            // The init call inside it does nothing here because isInit is already
                            // set.
                            signOut();
                        }
                    });

            LoginManager.getInstance().registerCallback(bindCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if (loginResult != null) {
                                // The bind path takes the stored tourist user's access_token as
                                // the open_id. It sends that with the Facebook token to
                                // doAuthBind, linking Facebook to that account.
                                String open_id = new TouristUserModel(mActivity).getTouristUserinfo().access_token;

                                ValreLiaLoader.apiHelper.doAuthBind(open_id, loginResult.getAccessToken().getToken(), "", "", 2, new SimpleTaskCallBackListener(mActivity) {
                                    @Override
                                    public void onSuccess(Bundle args) {
                                        DialogUtil.dismissDialog();
                                        mNeedDo.doAfterLoginSuccess(args, channel_type);
                                    }

                                    @Override
                                    public void onFailed(Bundle args) {
                                        DialogUtil.dismissDialog();
                                        mNeedDo.doAfterLoginFail(args, channel_type);
                                    }
                                });
                            } else {
                                ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_facebook_login_fail));
                            }
                        }

                        @Override
                        public void onCancel() {
                            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_cancel));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_oauth_facebook_login_fail));
                            LogUtils.printExceptionStackTrace(error);
                            signOut();
                        }
                    });
            isInit = true;
        }
    }

    /**
     * Sets the click listener. With isConfirm, a confirmation dialog gates the flow, and
     * cancelling it ends the flow.
     */
    @Override
    public void bindLogin(final boolean isConfirm, View clickView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConfirm) {
                    ConfirmDialog cd = new ConfirmDialog(mActivity, true);
                    cd.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                           goAgreementOrNot();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    cd.show();
                    cd.setMessage(mActivity.getString(CalravikSDKR.string.valrelia_bind_cover_confirm));
                } else {
                    goAgreementOrNot();
                }
            }
        });
    }

    /**
     * A stored switch of 1 goes through the license check and 0 logs in directly. Any other value
     * does nothing.
     */
    private void goAgreementOrNot() {
        int switchOfAgreement = Utils.getSwitchOfAgreement(mActivity);
        if (switchOfAgreement == LoginConstant.SWITCH_ON_AGREEMENT) {
            checkFaceBookToAgreeLicense(LoginConstant.FACEBOOK_TO_LICENSE_REQUEST_CODE);
        } else if (switchOfAgreement == LoginConstant.SWITCH_OFF_AGREEMENT) {
            doFaceBookLogin();
        }
    }

    private void doFaceBookLogin() {
        // init must run first so the callbacks exist before the SDK delivers a result. After the
        // first call it does nothing.
        init(mActivity);
        mNeedDo.doBeforeLogin();
        LoginManager.getInstance().logInWithReadPermissions
                (mActivity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Returns true only for the Facebook license code. Any other code is forwarded to the login
     * manager when isLogin is true and to the bind manager otherwise, and the method still returns
     * false. Before init runs, both managers are null, so nothing is forwarded.
     */
    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isLogin) {
        if (requestCode == LoginConstant.FACEBOOK_TO_LICENSE_REQUEST_CODE) {
            // For example, requestCode 2213 with result 1202 starts the Facebook login, and 1203
            // shows a toast. 1201 is claimed with no action.
            if (resultCode == LoginConstant.ACTIVTIY_RESULT_AGREEMENT_AGREE) {
                doFaceBookLogin();
            } else if (resultCode == LoginConstant.ACTIVTIY_RESULT_AGREEMENT_ERROR) {
                ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_error_value3));
            }
            return true;
        } else if (callbackManager != null && isLogin) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (bindCallbackManager != null && !isLogin) {
            bindCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void signOut() {
        // init makes sure the SDK is initialized before AccessToken is read.
        init(mActivity);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // Logs out only when there is a current, unexpired token; otherwise nothing happens.
        if (accessToken != null && !accessToken.isExpired()) {
            LoginManager.getInstance().logOut();
        }

    }

    /**
     * If Utils.checkAgreeLicense reports agreement for this code, login starts immediately.
     * Otherwise the license screen opens with the same code, and its result returns to the license
     * branch of handleLoginResult.
     */
    public void checkFaceBookToAgreeLicense(int requestCode) {
        if (Utils.checkAgreeLicense(mActivity, requestCode)) {
            doFaceBookLogin();
        } else {
            Utils.skip2LicenseActivity(mActivity, requestCode);
        }
    }

}
