/*
 * Builds an in-app purchase record from a JSON receipt string. The constructor stores the fee,
 * type and raw JSON, then reads the order fields from the JSON and formats the purchase time. If
 * the JSON is empty, the parsed fields keep their defaults (null strings, 0, false). In that case
 * the signature is also left null.
 */
package com.valrelia.android.pay.model;

import android.text.TextUtils;

import com.valrelia.android.utils.LogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示一笔应用内购买的支付信息
 */
public class Purchase implements Serializable {
    String itemType;
    String orderId;
    String packageName;
    String sku;
    /** Purchase time formatted as yyyy-MM-dd HH:mm:ss */
    String purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String signature;
    String originalJson;
    String totalFee;
    boolean autoRenewing;

    public Purchase(String totalFee, String itemType,  String originalJson, String signature) throws JSONException {
        this.totalFee = totalFee;
        this.itemType =itemType;
        this.originalJson = originalJson;
        // Returns before the signature is stored, so getSignature gives null for an empty receipt.
        if (TextUtils.isEmpty(this.originalJson)) {
            return;
        }
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        // Millisecond timestamp. A missing key gives 0, which formats as the epoch start in the
        // device time zone.
        long  purchaseTimeMMl = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // Prefers "token" and falls back to "purchaseToken". If neither exists, the token is an
        // empty string.
        token = o.optString("token", o.optString("purchaseToken"));
        autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
        purchaseTime = formatPurchaseTime(purchaseTimeMMl);
    }

    private String formatPurchaseTime(long purchaseTimeMMl) {
        String res;
        try{
            // Uses the default locale and time zone, so the same millis can format differently on
            // different devices.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            res  =   formatter.format(new Date(purchaseTimeMMl));
        }catch (Throwable throwable){
            res = "";
            LogUtils.e(  throwable.getMessage());
        }
        return  res;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        // Shows only the item type and the raw JSON, not the parsed fields.
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
