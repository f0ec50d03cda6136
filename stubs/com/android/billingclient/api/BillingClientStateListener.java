// Stand-in for Google Play Billing's BillingClientStateListener: told how the stand-in BillingClient's connection went.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
