package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Uploads again a purchase's price info (GooglePay.uploadPayInfo) that did not get through. Tries
 * again while the server can't be reached or its answer can't be read (-100099); the info leaves
 * GooglePayInfoPreference once accepted, and stays there for the next start otherwise.
 */
public class GooglePayInfoUploadThread extends Thread {
	private static final long RETRY_TIME = 60 * 1000;

	private Context mContext;
	private GooglePayInfo mInfo;

	public GooglePayInfoUploadThread(Context context, GooglePayInfo info) {
		mContext = context.getApplicationContext();
		mInfo = info;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (ValreLiaLoader.authApi.uploadGooglePayInfo(mContext, mInfo.getRechargeOrderNo(), mInfo.getUid(),
						mInfo.getPrice(), mInfo.getPriceCurrencyCode())) {
					new GooglePayInfoPreference(mContext).removeInfo(mInfo);
				}
				return;
			} catch (ValreLiaExceptionCode e) {
				LogUtils.printExceptionStackTrace(e);
				if (e.mCode != -100099) {
					return;
				}
			} catch (IOException | HttpException e) {
				// not reached: try again later
			}
			try {
				Thread.sleep(RETRY_TIME);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
