package com.valrelia.android.pay.model;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.valrelia.android.model.Model;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

public class GooglePurchasePreference extends Model{
    private static final String TAG = GooglePurchasePreference.class.getSimpleName();

    public static final String action = "google_pay";
    public GooglePurchasePreference(Context context){
        super(context,action,false);
    }
    /**
     * Returns the stored pending list, or an empty list when deserialization yields null.
     */
    public List<PurchasePendding> getPurchaseList() {
        synchronized (GooglePurchasePreference.class) {
            String purchaseInfoList = get("google_purchase");
            List<PurchasePendding> purchaseList = (List<PurchasePendding>) SerializeUtils.deSerialization(purchaseInfoList);
            if (purchaseList != null) {
                LogUtils.e(TAG, "getPurchaseList: -->" + purchaseList.size());
            } else {
                purchaseList = new ArrayList<>();
            }
            return purchaseList;
        }
    }

    public void putPurchaseInfo(Purchase purchase) {
        synchronized (GooglePurchasePreference.class) {
            // A null purchase is ignored and nothing is written.
            if (purchase != null) {
                LogUtils.e(TAG, "putPurchaseInfo: -->" + purchase.getOrderId());

                String purchaseInfoList = get("google_purchase");
                List<PurchasePendding> purchaseList = (List<PurchasePendding>) SerializeUtils.deSerialization(purchaseInfoList);
                if (purchaseList == null) {
                    purchaseList = new ArrayList<>();
                } else {
                    for (PurchasePendding info : purchaseList) {
                        if (info.getDeveloperPayload().equals(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                            return;
                        }
                    }
                }
                LogUtils.e(TAG, "putPurchaseInfo: add" + purchase.getOrderId());
                // Stores a PurchasePendding built from the purchase rather than the Purchase
                // itself, then rewrites the whole list.
                purchaseList.add(new PurchasePendding(purchase));
                purchaseInfoList = SerializeUtils.serialize(purchaseList);
                put("google_purchase", purchaseInfoList);
                LogUtils.e(TAG, "putPurchaseInfo: added" + purchase.getOrderId());
            }
        }
    }

    /**
     * Removes the first stored entry whose order id equals the purchase's order id; purchase must
     * be non-null.
     */
    public void removePurchase(Purchase purchase) {
        synchronized (GooglePurchasePreference.class) {
            LogUtils.e(TAG, "removePurchase: -->" + purchase.getOrderId());
            String purchaseInfoList = get("google_purchase");
            List<PurchasePendding> purchaseList = (List<PurchasePendding>) SerializeUtils.deSerialization(purchaseInfoList);
            if (purchaseList != null) {
                int index = -1;
                // Linear search: for example, entries with order ids [X, Y] and a purchase with id
                // Y give index 1, leaving [X].
                for (int i = 0; i < purchaseList.size(); i++) {
                    PurchasePendding temp = purchaseList.get(i);
                    if (temp.getOrderId().equals(purchase.getOrderId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    purchaseList.remove(index);
                }
                // The list is written back even when nothing matched; when nothing was stored,
                // nothing is written.
                purchaseInfoList = SerializeUtils.serialize(purchaseList);
                put("google_purchase", purchaseInfoList);
            }
        }
    }

    /**
     * Performs the same removal as the Purchase overload, keyed by the order id of a
     * PurchasePendding, such as one taken from getPurchaseList.
     */
    public void removePurchase(PurchasePendding purchasePendding) {
        synchronized (GooglePurchasePreference.class) {
            LogUtils.e(TAG, "removePurchase: -->" + purchasePendding.getOrderId());
            String purchaseInfoList = get("google_purchase");
            List<PurchasePendding> purchaseList = (List<PurchasePendding>) SerializeUtils.deSerialization(purchaseInfoList);
            if (purchaseList != null) {
                int index = -1;
                for (int i = 0; i < purchaseList.size(); i++) {
                    PurchasePendding temp = purchaseList.get(i);
                    if (temp.getOrderId().equals(purchasePendding.getOrderId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    purchaseList.remove(index);
                }
                purchaseInfoList = SerializeUtils.serialize(purchaseList);
                put("google_purchase", purchaseInfoList);
            }
        }
    }

}
