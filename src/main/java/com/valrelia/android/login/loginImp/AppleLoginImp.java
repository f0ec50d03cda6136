/*
 * Runs Apple sign-in by launching CalravikAppleLoginActivity for a result and sending the returned
 * authorization code to the server. A click on the bound view can first ask for confirmation.
 * Depending on the stored agreement switch, it then goes through the license check or starts
 * sign-in directly. Both the license screen's result and the sign-in activity's result come back
 * through handleLoginResult, which the host reaches via ThirdpartyLogin.handleResult. Outcomes
 * reach the caller through the PendIntentInterface with channel 4.
 */
package com.valrelia.android.login.loginImp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.activity.CalravikAppleLoginActivity;
import com.valrelia.android.callbacklistener.SimpleTaskCallBackListener;
import com.valrelia.android.login.LoginConstant;
import com.valrelia.android.login.ThirdpartyLogin;
import com.valrelia.android.login.interfaces.ICalravikLogin;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.widget.ConfirmDialog;

public class AppleLoginImp implements ICalravikLogin {

    /**
     * Platform number reported to callbacks and sent to the server. It matches the 4 that
     * ThirdpartyLogin.signOut maps to Apple.
     */
    private final int channel_type = 4;

    private boolean isSignOut = true;

    private boolean isInit = false;

    /**
     * Loop flag for needWait. handleSignInResult clears it, which ends any running wait.
     */
    private boolean isNeedWait = false;

    /**
     * Request code for the sign-in activity. It must differ from the license request codes so
     * handleLoginResult can tell the two kinds of result apart.
     */
    private final static int APPLE_SIGN_IN = 10010;

    private ThirdpartyLogin.PendIntentInterface mNeedDo;
    private Activity mActivity;


    public AppleLoginImp(Activity activity, ThirdpartyLogin.PendIntentInterface mNeedDo) {
        this.mNeedDo = mNeedDo;
        mActivity = activity;

    }

    @Override
    public void init(Activity activity) {
        if (!isInit) {
            isInit = true;
        }

    }

    /**
     * Replaces any existing click listener on clickView. With isConfirm, the dialog must be
     * confirmed first, and cancelling it ends the flow.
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
     * A stored switch of 1 routes through the license check and 0 signs in directly. Any other
     * value leaves the click without effect.
     */
    private void goAgreementOrNot(){
        int switchOfAgreement = Utils.getSwitchOfAgreement(mActivity);
        if (switchOfAgreement ==LoginConstant.SWITCH_ON_AGREEMENT) {
            checkAppleToAgreeLicense(LoginConstant.APPLE_TO_LICENSE_REQUEST_CODE);
        } else if (switchOfAgreement == LoginConstant.SWITCH_OFF_AGREEMENT) {
            doAppleLogin();
        }
    }

    private void doAppleLogin() {
        // The caller is notified before the activity is launched. The result arrives in
        // handleLoginResult under APPLE_SIGN_IN.
        mNeedDo.doBeforeLogin();
        Intent intent = new Intent(mActivity, CalravikAppleLoginActivity.class);
        mActivity.startActivityForResult(intent, APPLE_SIGN_IN);

    }


    /**
     * Blocks the calling thread, polling every 200 ms while isNeedWait stays true, for about 3
     * seconds at most. After about 15 sleeps of 200 ms the elapsed time reaches 3000 ms and the
     * loop breaks.
     */
    private void needWait() {
        long st = System.currentTimeMillis();
        long cost = 0;
        while (isNeedWait) {
            if (cost < 3000) {
                SystemClock.sleep(200);
                cost = System.currentTimeMillis() - st;
            } else {
                break;
            }
        }
    }

    /**
     * Claims both Apple codes by returning true, including on cancel or close. It returns false
     * for any other code so the next provider can take it.
     */
    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data, boolean isLogin) {
        if (requestCode == APPLE_SIGN_IN) {
                if(resultCode == Activity.RESULT_OK){
                    // The code and id_token extras come from the sign-in activity's result. They
                    // are sent on only when isLogin is true, so a bind-mode result is consumed
                    // without a server call.
                    final String code = data.getStringExtra("code");
                    final String id_token = data.getStringExtra("id_token");
                    if(isLogin) {
                            handleSignInResult(code,id_token);
                    }

                } else{
                    // Any result other than RESULT_OK counts as cancelled: the shared dialog is
                    // dismissed and a cancel toast is shown.
                    DialogUtil.dismissDialog();
                    ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_cancel));
                }
                return true;
            }else if (requestCode==LoginConstant.APPLE_TO_LICENSE_REQUEST_CODE){
            // Agreed (1202) proceeds to sign-in and error (1203) only shows a toast. A close
            // result ends the flow silently.
            if (resultCode==LoginConstant.ACTIVTIY_RESULT_AGREEMENT_AGREE){
                doAppleLogin();
            }else if (resultCode==LoginConstant.ACTIVTIY_RESULT_AGREEMENT_ERROR){
                ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_error_value3));
            }
            return true;
            }else{
                return false;
            }


    }

    /**
     * Clears isNeedWait so any needWait loop exits. It then sends the authorization code to
     * doAuthLogin with platform 4 and empty strings in the other credential slots. The server's
     * answer goes to doAfterLoginSuccess or doAfterLoginFail.
     */
    private void handleSignInResult(String code,String idToken) {
        isSignOut = false;
        isNeedWait = false;
        ValreLiaLoader.apiHelper.doAuthLogin("", "", "", "", 4, code, 2,new SimpleTaskCallBackListener(mActivity) {
            @Override
            public void onSuccess(Bundle args) {
                mNeedDo.doAfterLoginSuccess(args, channel_type);
            }

            @Override
            public void onFailed(Bundle args) {
                mNeedDo.doAfterLoginFail(args,channel_type);
            }
        });
    }

    /**
     * When Utils.checkAgreeLicense reports agreement for this code, sign-in starts at once.
     * Otherwise the license screen opens with the same code (e.g. 2215), and its result returns to
     * the APPLE_TO_LICENSE_REQUEST_CODE branch of handleLoginResult.
     */
    private void checkAppleToAgreeLicense(int mcurrentLinceseRequestCode){
        if (Utils.checkAgreeLicense(mActivity,mcurrentLinceseRequestCode)) {
            doAppleLogin();
        } else {
            Utils.skip2LicenseActivity(mActivity, mcurrentLinceseRequestCode);
        }
    }

    @Override
    public void signOut() {

    }
}
