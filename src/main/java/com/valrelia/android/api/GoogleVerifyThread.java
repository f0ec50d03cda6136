package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Asks the server again to verify a Google purchase that it has not accepted yet, as GooglePay
 * does (the SDK's order and Google's order id). Tries again while the server can't be reached; the
 * purchase leaves GooglePurchasePreference once verified, and stays there for the next start
 * otherwise.
 */
public class GoogleVerifyThread extends Thread {
	private static final long RETRY_TIME = 60 * 1000;

	private Context mContext;
	private PurchasePendding mPurchase;

	public GoogleVerifyThread(Context context, PurchasePendding purchase) {
		mContext = context.getApplicationContext();
		mPurchase = purchase;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (ValreLiaLoader.authApi.googleVerify(mContext, mPurchase.getDeveloperPayload(), mPurchase.getOrderId())) {
					new GooglePurchasePreference(mContext).removePurchase(mPurchase);
				}
				return;
			} catch (ValreLiaExceptionCode e) {
				LogUtils.printExceptionStackTrace(e);
				return;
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
