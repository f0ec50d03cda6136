/*
 * Serializable value holding one in-app purchase's total fee and recharge order number as strings.
 * AppsFlyerPurchasePreference stores lists of these and matches entries by order number.
 */
package com.valrelia.android.model;

import java.io.Serializable;

public class AppsFlyerPurchase implements Serializable {

	/***
	 * 应用内支付总金额
	 */
	private String totalFee;

	/***
	 * 充值订单号
	 */
	private String rechargeOrderNo;

	public AppsFlyerPurchase() {
	}

	

	public String getTotalFee() {
		return totalFee;
	}



	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}



	public String getRechargeOrderNo() {
		return rechargeOrderNo;
	}



	public void setRechargeOrderNo(String rechargeOrderNo) {
		this.rechargeOrderNo = rechargeOrderNo;
	}



	/**
	 * Prints both fields in quotes; a field that was never set appears as null.
	 */
	@Override
	public String toString() {
		return "AppsFlyerPurchase{" +
				"totalFee='" + totalFee + '\'' +
				", rechargeOrderNo='" + rechargeOrderNo + '\'' +
				'}';
	}
}
