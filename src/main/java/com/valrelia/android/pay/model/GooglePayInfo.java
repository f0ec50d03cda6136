/*
 * Serializable record of one Google payment, holding price, currency code, recharge order number
 * and user id with plain accessors; GooglePayInfoPreference persists lists of it.
 */
package com.valrelia.android.pay.model;

import java.io.Serializable;

public class GooglePayInfo implements Serializable {
	private String price;
	private String priceCurrencyCode;
	/**
	 * Identifies the record: GooglePayInfoPreference compares this value to skip duplicates and to
	 * find the entry to remove.
	 */
	private String rechargeOrderNo;
	private String uid;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	public void setPriceCurrencyCode(String priceCurrencyCode) {
		this.priceCurrencyCode = priceCurrencyCode;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRechargeOrderNo() {
		return rechargeOrderNo;
	}

	public void setRechargeOrderNo(String rechargeOrderNo) {
		this.rechargeOrderNo = rechargeOrderNo;
	}

	@Override
	public String toString() {
		return "price:"+price+",priceCurrencyCode"+priceCurrencyCode+",uid"+uid+",rechargeOrderNo"+rechargeOrderNo;
	}
}
