package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.model.UserParcelable;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Started by LoginTask when the server could not be reached and the cached account was let in.
 * Repeats the login every SLEEP_TIME until the server answers: success stores the new token, a
 * refusal tells the game the account is no longer valid.
 */
public class LoginCheckedThread extends CheckedThread {
	private String mUid;
	private String mAccessKey;

	public LoginCheckedThread(Context context, UserParcelable user, String uid, String access_key) {
		super(context, user);
		mUid = uid;
		mAccessKey = access_key;
		// Reports go out under the uid of the cached account.
		collectApi = new CollectApi(context, user.uid);
	}

	@Override
	protected void checkAccount() throws ValreLiaExceptionCode, HttpException, IOException {
		// The stored uid and access key are sent along with the name and password.
		ValreLiaAuth auth = ValreLiaLoader.authApi.callLogin(mContext, mUser.username, mUser.password, mUid, mAccessKey);
		// Both stores are updated before success is reported.
		saveUserInfo(mUser, auth);
		mUserinfoCacheModel.saveUserCacheWithUname(mUser, auth);
		report(CollectCode.IS_REFRESH_SUCCESS);
	}
}
