// Stand-in for Google Play Billing's BillingFlowParams: holds the product and the profile id the stand-in purchase flow hands back.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String profileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** The callers never read the account id back, so it is not kept. */
        public Builder setObfuscatedAccountId(String accountId) {
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
