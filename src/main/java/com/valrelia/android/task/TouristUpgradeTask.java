/*
 * Upgrades a tourist session by binding a phone number. doInBackground takes tel, country_id,
 * captcha, access_key and pwd from mBundle and calls authApi.callTouristBind. It writes either the
 * success code plus the boolean result, or a failure code and message, into the bundle it returns.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;

public class TouristUpgradeTask extends BaseTask{

    public TouristUpgradeTask(Context context,
            TaskCallBackListener callbackListener, Bundle bundle) {
        super(context, callbackListener, bundle);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        String phoneNum = mBundle.getString("tel");
        String countryId = mBundle.getString("country_id");
        String captcha = mBundle.getString("captcha");
        String access_key = mBundle.getString("access_key");
        String pwd = mBundle.getString("pwd");
        try {
            boolean result = ValreLiaLoader.authApi.callTouristBind(mContext, phoneNum, countryId, captcha, access_key, pwd);
            mBundle.putInt(CODE, REQUEST_SUCCESS);
            // The success code only means no ValreLiaExceptionCode was thrown; callers still need
            // to check this boolean, which may be false.
            mBundle.putBoolean("result", result);
        } catch (ValreLiaExceptionCode e) {
            int code = e.mCode;
            String msgString = e.getMessage();
            if(code != -1){
                msgString = ValreLiaExceptionCode.getErrorMessage(code);
            }
            setBundleFail(code, msgString);
        }
        return mBundle;
    }

}
