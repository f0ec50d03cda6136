/*
 * Persists a list of GooglePayInfo records as one serialized string under the key
 * google_upload_info, in the store the Model base opens for the google_pay_info action. Each
 * method deserializes the whole list, edits it, then serializes it and writes it back. Every step
 * runs under a lock on the class object, so read-modify-write cycles from separate instances run
 * one at a time. Records are matched by recharge order number.
 */
package com.valrelia.android.pay.model;

import android.content.Context;

import com.valrelia.android.model.Model;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.SerializeUtils;

import java.util.ArrayList;
import java.util.List;

public class GooglePayInfoPreference extends Model {
    private static final String TAG = GooglePayInfoPreference.class.getSimpleName();

    public static final String action = "google_pay_info";

    public GooglePayInfoPreference(Context context) {
        super(context, action, false);
    }

    /**
     * Returns the stored list, or a new empty list when deserialization yields null.
     */
    public List<GooglePayInfo> getInfoList() {
        synchronized (GooglePayInfoPreference.class) {
            String serializeInfoList = get("google_upload_info");
            List<GooglePayInfo> infoList = (List<GooglePayInfo>) SerializeUtils.deSerialization(serializeInfoList);
            if (infoList != null) {
                LogUtils.e(TAG, "getInfoList: -->" + infoList.size());
            } else {
                infoList = new ArrayList<>();
            }
            return infoList;
        }
    }

    public void putInfo(GooglePayInfo payInfo) {
        synchronized (GooglePayInfoPreference.class) {
            // A null payInfo is ignored; otherwise its recharge order number must be non-null,
            // since equals is called on it.
            if (payInfo != null) {
                LogUtils.e(TAG, "putInfo: -->" + payInfo.getRechargeOrderNo());
                String serializeInfoList = get("google_upload_info");
                List<GooglePayInfo> infoList = (List<GooglePayInfo>) SerializeUtils.deSerialization(serializeInfoList);
                if (infoList == null) {
                    infoList = new ArrayList<>();
                } else {
                    // Adding is idempotent: when a record with the same recharge order number
                    // exists, the method returns without writing, so putting order A twice leaves
                    // one entry.
                    for (GooglePayInfo info : infoList) {
                        if (payInfo.getRechargeOrderNo().equals(info.getRechargeOrderNo())) {
                            return;
                        }
                    }
                }
                LogUtils.e(TAG, "putInfo: add" + payInfo.getRechargeOrderNo());
                infoList.add(payInfo);
                serializeInfoList = SerializeUtils.serialize(infoList);
                put("google_upload_info", serializeInfoList);
                LogUtils.e(TAG, "putInfo: added" + payInfo.getRechargeOrderNo());
            }
        }
    }

    public void removeInfo(GooglePayInfo payInfo) {
        synchronized (GooglePayInfoPreference.class) {
            // payInfo must be non-null, because its order number is read before anything else.
            LogUtils.e(TAG, "removeInfo: -->" + payInfo.getRechargeOrderNo());
            String serializeInfoList = get("google_upload_info");
            List<GooglePayInfo> infoList = (List<GooglePayInfo>) SerializeUtils.deSerialization(serializeInfoList);
            // When nothing is stored, nothing is written.
            if (infoList != null) {
                int index = -1;
                // Only the first match is removed; for example, with stored [A, B], removing B
                // finds index 1 and saves [A].
                for (int i = 0; i < infoList.size(); i++) {
                    GooglePayInfo temp = infoList.get(i);
                    if (temp.getRechargeOrderNo().equals(payInfo.getRechargeOrderNo())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    infoList.remove(index);
                }
                // The list is written back even when nothing matched, with its content unchanged.
                serializeInfoList = SerializeUtils.serialize(infoList);
                put("google_upload_info", serializeInfoList);
            }
        }
    }

}
