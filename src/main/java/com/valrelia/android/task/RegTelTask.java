/*
 * Registers an account by phone number. doInBackground pulls the phone, country id, nickname,
 * captcha and password from mBundle and passes them to authApi.callPhoneRegister. It then writes
 * either the success code and server reply, or a failure code and message, back into the same
 * bundle and returns it.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;

public class RegTelTask extends BaseTask {

    public RegTelTask(Context context, TaskCallBackListener callbackListener,
            Bundle bundle) {
        super(context, callbackListener, bundle);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        String tel = mBundle.getString("tel");
        String country_id = mBundle.getString("country_id");
        String nickname = mBundle.getString("nickname");
        String captcha = mBundle.getString("captcha");
        String password = mBundle.getString("password");
        
        String reStr = null;
        try {
            reStr = ValreLiaLoader.authApi.callPhoneRegister(mContext, tel, country_id, nickname, captcha, password);
            // Code 1 with the server reply under "request" marks success; only
            // ValreLiaExceptionCode is caught, so other runtime errors escape the task.
            mBundle.putInt(CODE, REQUEST_SUCCESS);
            mBundle.putString("request", reStr);
        } catch (ValreLiaExceptionCode e) {
            int code = e.mCode;
            String msgString = e.getMessage();
            // A code of -1 keeps the exception's own message. Any other code is replaced by the
            // text getErrorMessage returns for that code, and setBundleFail then stores both.
            if(code != -1){
                msgString = ValreLiaExceptionCode.getErrorMessage(code);
            }
            setBundleFail(code, msgString);        
        }
        return mBundle;
    }

}
