/*
 * Keeps pending purchases as one serialized list under the key appsflyer_purchase_info in the
 * inherited Model store, which is created with the action name appsflyer_purchase. Each method
 * deserializes the whole list, changes it and serializes it back while holding the class lock, so
 * instances in one process cannot interleave a read and a write. Entries are identified by
 * recharge order number: adding skips an order number already present, and both lookup and removal
 * act on the first match.
 */
package com.valrelia.android.model;

import android.content.Context;

import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

public class AppsFlyerPurchasePreference extends Model {

    public static final String action = "appsflyer_purchase";
    private static final String TAG = "AppsflyerPurchasePreference";

    public AppsFlyerPurchasePreference(Context context) {
        super(context, action, false);
    }

    /**
     * Returns a new empty ArrayList when deserialization yields null, so callers never get null.
     * Changes to the returned list are not saved.
     */
    public List<AppsFlyerPurchase> getPurchaseList(){
        synchronized (AppsFlyerPurchasePreference.class){
            List<AppsFlyerPurchase> purchaseList = (List<AppsFlyerPurchase>) SerializeUtils.deSerialization(get("appsflyer_purchase_info"));
            if (purchaseList != null){
                LogUtils.e(TAG,"getPurchaseList: -->" + purchaseList.size());
            }else {
                purchaseList = new ArrayList<>();
            }
            return purchaseList;
        }
    }

    /**
     * A null purchase is ignored. If the same order number is already stored the method returns
     * before writing, so adding one order twice stores it once. Each stored entry's order number
     * has equals called on it, so stored entries need a non-null order number.
     */
    public void putPurchaseInfo(AppsFlyerPurchase appsFlyerPurchase){
        synchronized (AppsFlyerPurchasePreference.class){
            if (appsFlyerPurchase != null){
                LogUtils.e(TAG,"putPurchaseInfo: -->" + appsFlyerPurchase.getRechargeOrderNo());
                List<AppsFlyerPurchase> purchaseList = (List<AppsFlyerPurchase>) SerializeUtils.deSerialization(get("appsflyer_purchase_info"));
                if (purchaseList != null){
                    for (AppsFlyerPurchase purchase : purchaseList) {
                        if (purchase.getRechargeOrderNo().equals(appsFlyerPurchase.getRechargeOrderNo())){
                            return;
                        }
                    }
                }else {
                    purchaseList = new ArrayList<>();
                }
                LogUtils.e(TAG,"putPurchaseInfo: add"+appsFlyerPurchase.getRechargeOrderNo());
                purchaseList.add(appsFlyerPurchase);
                put("appsflyer_purchase_info", SerializeUtils.serialize(purchaseList));
                LogUtils.e(TAG,"putPurchaseInfo: added"+appsFlyerPurchase.getRechargeOrderNo());
            }
        }
    }
    /**
     * Returns the matching entry and also removes it from the stored list, so a second call with
     * the same order number returns null. The list is written back even when nothing matched.
     */
    public AppsFlyerPurchase getAppsFlyerPurchase(String rechargeOrderNo){
        synchronized (AppsFlyerPurchasePreference.class){
            List<AppsFlyerPurchase> purchaseList = (List<AppsFlyerPurchase>) SerializeUtils.deSerialization(get("appsflyer_purchase_info"));
            if (purchaseList == null){
                return null;
            }
            AppsFlyerPurchase removed = null;
            for (AppsFlyerPurchase purchase : purchaseList) {
                if (purchase.getRechargeOrderNo().equals(rechargeOrderNo)){
                    // The break right after remove stops the for-each loop before its iterator
                    // sees the changed list.
                    purchaseList.remove(purchase);
                    removed = purchase;
                    break;
                }
            }
            put("appsflyer_purchase_info", SerializeUtils.serialize(purchaseList));

            return removed;
        }
    }
    /**
     * Removes the first entry whose order number equals the argument's. The argument must be
     * non-null because its order number is logged first. Nothing is written when no list is
     * stored.
     */
    public void removePurchase(AppsFlyerPurchase appsFlyerPurchase){
        synchronized (AppsFlyerPurchasePreference.class){
            LogUtils.e(TAG,"removePurchase: -->" + appsFlyerPurchase.getRechargeOrderNo());
            List<AppsFlyerPurchase> purchaseList = (List<AppsFlyerPurchase>) SerializeUtils.deSerialization(get("appsflyer_purchase_info"));
            if (purchaseList != null){
                for (int index = 0;index < purchaseList.size();index++) {
                    AppsFlyerPurchase purchase = purchaseList.get(index);
                    if (purchase.getRechargeOrderNo().equals(appsFlyerPurchase.getRechargeOrderNo())){
                        purchaseList.remove(index);
                        break;
                    }
                }
                LogUtils.e(TAG,"removePurchase-finished: -->");
                put("appsflyer_purchase_info", SerializeUtils.serialize(purchaseList));
            }
        }
    }
}
