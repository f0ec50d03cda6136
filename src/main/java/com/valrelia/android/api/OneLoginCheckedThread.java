package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.model.UserParcelable;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Started by the auto-login when the server could not be reached and the stored account was shown.
 * Every SLEEP_TIME it tries again: refreshes the token if it has run out, then reads the user's
 * info and stores both. A refusal tells the game the account is no longer valid.
 */
public class OneLoginCheckedThread extends CheckedThread {

	public OneLoginCheckedThread(Context context, UserParcelable user) {
		super(context, user);
		collectApi = new CollectApi(context, user.uid);
	}

	@Override
	protected void checkAccount() throws ValreLiaExceptionCode, HttpException, IOException {
		// third-party logins have no expiry of their own (Utils.checkIsLogined)
		if (mUser.platform == 0 && CalravikAuthApiConfig.getSystemTime() >= mUser.expire_in) {
			ValreLiaAuth token = ValreLiaLoader.authApi.callRefreshToken(mContext, mUser.access_token);
			// The new token is set on mUser before myinfo, so that the myinfo call uses it.
			mUser.access_token = token.mAccessKey;
			mUser.expire_in = Long.valueOf(token.mExpires);
			report(CollectCode.IS_REFRESH_SUCCESS);
		}
		// The stored user, now carrying any refreshed token, is saved together with the info.
		ValreLiaAuth auth = ValreLiaLoader.authApi.callGetMyInfo(mContext, mUser.uid, mUser.access_token, "",
				mUser.third_accessKey, mUser.platform, "", 2, null);
		saveUserInfoWithUser(mUser, auth);
	}
}
