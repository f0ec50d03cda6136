// Stand-in for Google Play Billing's SkuDetailsResponseListener: gets the products the stand-in BillingClient offers.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
