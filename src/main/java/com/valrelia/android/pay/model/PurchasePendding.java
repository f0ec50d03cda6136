package com.valrelia.android.pay.model;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

/**
 * A Google purchase not yet accepted by the server, kept by GooglePurchasePreference until
 * GoogleVerifyThread gets it verified.
 */
public class PurchasePendding implements Serializable {
    /**
     * Fixed so that pending purchases saved earlier still deserialize after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;
    /** the SDK's order, sent to Google as the obfuscated profile id (GooglePay.launchPay) */
    private String developerPayload;

    public PurchasePendding(Purchase purchase) {
        orderId = purchase.getOrderId();
        developerPayload = purchase.getAccountIdentifiers().getObfuscatedProfileId();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
