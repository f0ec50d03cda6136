package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Asks the server again to verify a Google purchase that it has not accepted yet, as GooglePay
 * does (the SDK's order and Google's order id); the purchase leaves GooglePurchasePreference once
 * verified.
 */
public class GoogleVerifyThread extends GoogleRetryThread {
	private PurchasePendding mPurchase;

	public GoogleVerifyThread(Context context, PurchasePendding purchase) {
		super(context);
		mPurchase = purchase;
	}

	@Override
	protected void send() throws ValreLiaExceptionCode, HttpException, IOException {
		// The developer payload is the SDK's recharge order no. A false answer leaves the purchase
		// stored and ends the thread, since no refusal is retried here.
		if (ValreLiaLoader.authApi.googleVerify(mContext, mPurchase.getDeveloperPayload(), mPurchase.getOrderId())) {
			new GooglePurchasePreference(mContext).removePurchase(mPurchase);
		}
	}
}
