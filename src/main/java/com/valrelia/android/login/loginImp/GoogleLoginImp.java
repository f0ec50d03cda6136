/*
 * Implements Google sign-in for both login and account binding. A click on the bound view may
 * first ask for confirmation, then goes either through the license-agreement screen or straight to
 * sign-in, which starts the Google sign-in activity. The host activity has to pass its activity
 * results to handleLoginResult. That method either resumes after the agreement screen or sends the
 * signed-in account's server auth code as a login or bind request, and reports the outcome to the
 * PendIntentInterface. signOut runs on a background thread and raises isNeedWait, so a sign-in
 * started meanwhile pauses briefly; init builds the Google client once, on first use.
 */
package com.valrelia.android.login.loginImp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.callbacklistener.SimpleTaskCallBackListener;
import com.valrelia.android.login.ThirdpartyLogin;
import com.valrelia.android.login.interfaces.ICalravikLogin;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.widget.ConfirmDialog;

public class GoogleLoginImp implements ICalravikLogin{
    /**
     * Request code for the sign-in activity; handleLoginResult recognizes the returned result by
     * it.
     */
    private static final int GOOGLE_SIGN_IN = 10086;
    private static final int GOOGLE_SIGN_IN_ERROR_HANDLE = 10010;

    /**
     * Passed as the channel type with every success or failure callback to mNeedDo, from both the
     * login and the bind path.
     */
    private final int channel_type = 1;
    private Activity mActivity;
    private GoogleSignInClient mGoogleApiClient;

    private ThirdpartyLogin.PendIntentInterface mNeedDo;


    /**
     * isSignOut drives the loop in signOut's thread and is cleared after a successful sign-in or
     * bind. isNeedWait is true from the start of signOut until its thread has called sign-out, and
     * needWait polls it.
     */
    private boolean isSignOut = true;
    private boolean isInit=false;
    private boolean isNeedWait = false;

    public GoogleLoginImp(Activity activity, ThirdpartyLogin.PendIntentInterface needDo ) {
        mNeedDo = needDo;
        mActivity = activity;
    }

    @Override
    public void init(Activity activity) {
        // This guard makes init idempotent. doGoogleLogin and signOut both call it, but the client
        // is built only on the first call, using the activity passed then.
        if (isInit==false){
            //google登录------------START----------
            String gPlusWebClientId = activity.getString(CalravikSDKR.string.default_web_client_id);

            // Requests the email and profile scopes plus a server auth code for the web client id;
            // that code, not an ID token, is what the result handlers send through apiHelper.
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("email"),new Scope("profile"))
                    .requestServerAuthCode(gPlusWebClientId)
                    .requestEmail()
                    .build();

            GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.google_api_connect_failed) + "（" + connectionResult.getErrorCode() + "）");
                }
            };

            mGoogleApiClient = GoogleSignIn.getClient(activity, gso);
            //google登录------------END----------

            isInit=true;
        }
    }

    @Override
    public void bindLogin(final boolean showBindConfirm, View bindView) {
        // Replaces any click listener already on bindView. With showBindConfirm the flow continues
        // only when the user confirms; cancelling does nothing.
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showBindConfirm){
                    ConfirmDialog dialog = new ConfirmDialog(mActivity,true);
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            goAgreementOrNot();
                        }
                    });
                    dialog.show();
                    dialog.setMessage(mActivity.getString(CalravikSDKR.string.valrelia_bind_cover_confirm));
                } else {
                    goAgreementOrNot();
                }
            }
        });
    }

    /**
     * 若此平台启用了服务条款，则先尝试至服务条款确认界面拉取条款内容
     * 若服务条款界面明确了运行继续登录/绑定，则进行google登录/绑定
     */
    private void goAgreementOrNot() {
        // Switch value 1 goes through the license check with request code 2212, the same code
        // handleLoginResult waits for. Value 0 signs in directly, and any other value does
        // nothing.
        int switchAgreement = Utils.getSwitchOfAgreement(mActivity);
        if (switchAgreement == 1) {
            checkGoogleToAgreeLicense(2212);
        } else if (switchAgreement == 0) {
            doGoogleLogin();
        }
    }

    /**
     * 调用google登录方法
     * 前置条件：用户同意当前版本的服务条款
     */
    private void doGoogleLogin() {
        int googlePlayisAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        //判断用户手机依赖是否安装,版本是否正确
        if (googlePlayisAvailable == ConnectionResult.SUCCESS){
            // init is a no-op after its first call, so this builds the client only if neither
            // signOut nor an earlier login has done so.
            init(mActivity);
            mNeedDo.doBeforeLogin();
            //执行进度条
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showProgress(mActivity, null, CalravikSDKR.string.valrelia_loading, true, false);
                }
            });
            // Holds the calling thread while a signOut is still running, so the sign-in intent is
            // not launched before the previous account is signed out.
            needWait();
            Intent signInIntent = mGoogleApiClient.getSignInIntent();
            // The result comes back through the host activity to handleLoginResult under
            // GOOGLE_SIGN_IN.
            mActivity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
        }else {
            // The toast shows the numeric status returned by the Play services availability check.
            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.google_api_connect_failed) + "（" + googlePlayisAvailable + "）");
        }
    }

    /**
     * Polls isNeedWait every 200 ms and gives up after about 3000 ms. With a sign-out still
     * pending the loop sleeps about 15 times; with none pending it returns at once. The wait
     * happens on the caller's thread.
     */
    private void needWait(){
        long start = System.currentTimeMillis();
        long cost = 0;
        while(isNeedWait && cost < 3000){
            SystemClock.sleep(200);
            cost = System.currentTimeMillis()-start;
        }
    }

    @Override
    public boolean handleLoginResult(int requestCode, int resultCode, Intent data,boolean isLogin) {
        // The same sign-in result feeds either the login request or the bind request, chosen by
        // isLogin.
        if (requestCode == GoogleLoginImp.GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (isLogin){
                handleSignInResult(task);
            }else{
                handleBindResult(task);
            }
            return true;
        }else if (requestCode == 2212) {
            if (resultCode == 1202) {
                doGoogleLogin();
            } else if (resultCode == 1203) {
                ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.valrelia_error_value3));
            }
            return true;
        }
        // Other request codes return false and are left for other handlers.
        return false;
    }

    @Override
    public void signOut() {
        // Set before the thread starts, so a sign-in called right after signOut already sees it
        // and waits.
        isNeedWait = true;
        Thread thread = new Thread(){
            public void run() {
                // init runs on this background thread, so mGoogleApiClient is normally non-null
                // when the loop checks it; while it is null the loop retries every 300 ms.
                GoogleLoginImp.this.init(mActivity);
                isSignOut = false;
                while (!isSignOut) {
                    if (mGoogleApiClient!=null){
                        // The Task returned by signOut is not awaited; isSignOut becomes true as
                        // soon as the call has been made.
                        mGoogleApiClient.signOut();
                        isSignOut = true;
                    }
                    if (!isSignOut){
                        SystemClock.sleep(300);
                    }
                }
                // Releases any doGoogleLogin waiting in needWait.
                isNeedWait = false;
            }
        };
        thread.start();
    }


    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        // A completed sign-in also clears isNeedWait, which releases a pending needWait.
        if (task.isSuccessful()) {
            isSignOut = false;
            isNeedWait = false;
            try {
                // Google Sign In was successful, authenticate with Calravik
                GoogleSignInAccount acct = task.getResult(ApiException.class);
                if (acct!=null){
                    // Sends the Google account id and server auth code. The outcome reaches
                    // mNeedDo with channel_type and the result bundle.
                    ValreLiaLoader.apiHelper.doAuthLogin(acct.getId(), "", acct.getServerAuthCode(), "",
                            1, "", 2, new SimpleTaskCallBackListener(mActivity) {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    mNeedDo.doAfterLoginSuccess(bundle,channel_type);
                                }
                                @Override
                                public void onFailed(Bundle bundle) {
                                    mNeedDo.doAfterLoginFail(bundle,channel_type);
                                }
                            });
                }else{
                    ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_fail));
                }
            } catch (ApiException e){
                e.printStackTrace();
            }
        } else {
            // Closes the progress dialog opened in doGoogleLogin and shows the task's exception
            // message in parentheses after the failure text.
            DialogUtil.dismissDialog();
            ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_fail)+"（"+task.getException().getMessage()+"）");
        }
    }
    private void handleBindResult(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            isSignOut = false;
            isNeedWait = false;
            try {
                // Google Sign In was successful, authenticate with Calravik
                GoogleSignInAccount acct = task.getResult(ApiException.class);;
                if (acct!=null){
                    // Binding pairs the access token from the stored tourist user record with the
                    // Google server auth code.
                    String accessToken = new TouristUserModel(mActivity).getTouristUserinfo().access_token;
                    String thirdAccToken = acct.getServerAuthCode();
                    ValreLiaLoader.apiHelper.doAuthBind(accessToken, "", thirdAccToken, "", 1,
                            new SimpleTaskCallBackListener(mActivity){

                                @Override
                                public void onSuccess(Bundle bundle) {
                                    // Bind results use the same success and failure callbacks as
                                    // login.
                                    mNeedDo.doAfterLoginSuccess(bundle,channel_type);
                                }

                                @Override
                                public void onFailed(Bundle bundle) {
                                    mNeedDo.doAfterLoginFail(bundle,channel_type);
                                }
                            });
                }else{
                    ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_fail));
                }
            } catch (ApiException e){
                e.printStackTrace();
            }
        } else {
            DialogUtil.dismissDialog();
            ToastUtil.showCustomToast(mActivity,mActivity.getString(CalravikSDKR.string.valrelia_oauth_login_fail)+"（"+task.getException().getMessage()+"）");
        }
    }


    /**
     * to Google login license agreement activity.
     * Notes: After agree the license of the pointed version,don't go to agreement activity again.
     */
    private void checkGoogleToAgreeLicense(int requestCode){
        // Utils.checkAgreeLicense decides whether the license was already accepted. If not, the
        // license activity is started with requestCode, and its result returns to
        // handleLoginResult.
        if ( Utils.checkAgreeLicense(mActivity, requestCode)) {
            doGoogleLogin();
        } else {
            Utils.skip2LicenseActivity(mActivity, requestCode);
        }
    }
}
