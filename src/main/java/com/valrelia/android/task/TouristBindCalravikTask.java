/*
 * Binds a tourist session to a Calravik account. doInBackground reads username, pwd and access_key
 * from mBundle and calls authApi.callBindCalravikAccount. On success it stores the returned
 * ValreLiaAuth under "auth" along with the success code. On a ValreLiaExceptionCode it logs the
 * stack trace and records a failure code and message instead. The same bundle is returned in both
 * cases.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.LogUtils;

public class TouristBindCalravikTask extends BaseTask{

    public TouristBindCalravikTask(Context context,
            TaskCallBackListener callbackListener, Bundle bundle) {
        super(context, callbackListener, bundle);
    }
    
    @Override
    protected Bundle doInBackground(String... params) {
        String username = mBundle.getString("username");
        String pwd = mBundle.getString("pwd");
        String access_key = mBundle.getString("access_key");
        try {
            // The fifth argument is always passed as null here.
            ValreLiaAuth auth = ValreLiaLoader.authApi.callBindCalravikAccount(mContext, username, pwd, access_key, null);
            mBundle.putInt(CODE, REQUEST_SUCCESS);
            // Stored as a Parcelable so the auth result can travel inside the returned bundle.
            mBundle.putParcelable("auth", auth);
        } catch (ValreLiaExceptionCode e) {
            LogUtils.printExceptionStackTrace(e);
            int code = e.mCode;
            String msgString = e.getMessage();
            // Code -1 keeps the exception's message; other codes are mapped to the SDK's message.
            // Only ValreLiaExceptionCode is caught.
            if(code != -1){
                msgString = ValreLiaExceptionCode.getErrorMessage(code);
            }
            setBundleFail(code, msgString);               
        }
        return mBundle;
    }

}
