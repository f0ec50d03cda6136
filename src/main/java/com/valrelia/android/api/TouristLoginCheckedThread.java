package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.model.TouristUserParceable;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * The guest's OneLoginCheckedThread: started when the guest auto-login could not reach the server,
 * it tries again every SLEEP_TIME, refreshing the token if it has run out and then reading the
 * guest's info; a refusal tells the game the account is no longer valid.
 */
public class TouristLoginCheckedThread extends CheckedThread {

	public TouristLoginCheckedThread(Context context, TouristUserParceable user) {
		super(context, user);
		// The guest's uid is numeric, hence String.valueOf.
		collectApi = new CollectApi(context, String.valueOf(user.uid));
	}

	@Override
	protected void checkAccount() throws ValreLiaExceptionCode, HttpException, IOException {
		// Unlike OneLoginCheckedThread, the guest's expiry is always checked.
		if (CalravikAuthApiConfig.getSystemTime() >= mTouristUser.expire_in) {
			ValreLiaAuth token = ValreLiaLoader.authApi.callRefreshToken(mContext, mTouristUser.access_token);
			mTouristUser.access_token = token.mAccessKey;
			mTouristUser.refresh_token = token.mAccessKey;
			mTouristUser.expire_in = Long.valueOf(token.mExpires);
			report(CollectCode.IS_REFRESH_SUCCESS);
		}
		// The guest is identified by the access token alone: the uid is empty and the channel is
		// 0.
		ValreLiaAuth auth = ValreLiaLoader.authApi.callGetMyInfo(mContext, "", mTouristUser.access_token, "", "", 0, "", 2, null);
		saveTouristinfo(mTouristUser, auth);
	}
}
