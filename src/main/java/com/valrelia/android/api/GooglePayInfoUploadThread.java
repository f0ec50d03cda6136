package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Uploads again a purchase's price info (GooglePay.uploadPayInfo) that did not get through, also
 * while the server's answer can't be read (-100099); the info leaves GooglePayInfoPreference once
 * accepted.
 */
public class GooglePayInfoUploadThread extends GoogleRetryThread {
	private GooglePayInfo mInfo;

	public GooglePayInfoUploadThread(Context context, GooglePayInfo info) {
		super(context);
		mInfo = info;
	}

	@Override
	protected void send() throws ValreLiaExceptionCode, HttpException, IOException {
		// A false answer leaves the info stored and ends the thread without retrying, because send
		// returned normally.
		if (ValreLiaLoader.authApi.uploadGooglePayInfo(mContext, mInfo.getRechargeOrderNo(), mInfo.getUid(),
				mInfo.getPrice(), mInfo.getPriceCurrencyCode())) {
			new GooglePayInfoPreference(mContext).removeInfo(mInfo);
		}
	}

	@Override
	protected boolean retries(ValreLiaExceptionCode e) {
		// Only -100099 is tried again. Any other refusal ends the thread with the info still
		// stored.
		return e.mCode == -100099;
	}
}
