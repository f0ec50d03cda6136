// Stand-in for Google Play Billing's BillingClient: no Play Store here, so connecting answers BILLING_UNAVAILABLE (unpaid); only a test's setNextPurchase makes the next connection and purchase flow succeed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final String UNAVAILABLE = "Billing service unavailable on device.";
    private static SkuDetails nextDetails;
    private static Purchase nextPurchase;
    /** Purchases delivered and not yet consumed, as the store keeps them per account. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next connection succeeds, offers details, and the flow for them pays with purchase. */
    public static void setNextPurchase(SkuDetails details, Purchase purchase) {
        nextDetails = details;
        nextPurchase = purchase;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup is answered at once on the caller's thread and fails with BILLING_UNAVAILABLE
        // unless setNextPurchase was called; the library binds to the Play Store service and
        // answers later.
        stateListener.onBillingSetupFinished(nextPurchase != null ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE));
    }

    public void endConnection() {
        // nothing is held open
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> list = new ArrayList<>();
        if (nextDetails != null && params.skus.contains(nextDetails.sku)) {
            list.add(nextDetails);
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    /**
     * No purchase screen is shown in this stub: the purchase reaches the listener before this
     * returns, while in the library the listener hears only after the user pays.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (nextPurchase == null || params.skuDetails != nextDetails) {
            return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE);
        }
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        nextDetails = null;
        purchase.accountIdentifiers = new Purchase.AccountIdentifiers(params.profileId);
        owned.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean found = false;
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) {
                found = owned.remove(p);
                break;
            }
        }
        consumeListener.onConsumeResponse(new BillingResult(found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""), params.purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponseCode.OK, new ArrayList<>(owned));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
