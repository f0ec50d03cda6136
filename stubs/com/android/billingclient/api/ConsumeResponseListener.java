// Stand-in for Google Play Billing's ConsumeResponseListener: told whether the stand-in BillingClient consumed a purchase.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
