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

    public void putInfo(GooglePayInfo purchase) {
        synchronized (GooglePayInfoPreference.class) {
            if (purchase != null) {
                LogUtils.e(TAG, "putInfo: -->" + purchase.getRechargeOrderNo());
                String serializeInfoList = get("google_upload_info");
                List<GooglePayInfo> infoList = (List<GooglePayInfo>) SerializeUtils.deSerialization(serializeInfoList);
                if (infoList == null) {
                    infoList = new ArrayList<>();
                } else {
                    for (GooglePayInfo info : infoList) {
                        if (purchase.getRechargeOrderNo().equals(info.getRechargeOrderNo())) {
                            return;
                        }
                    }
                }
                LogUtils.e(TAG, "putInfo: add" + purchase.getRechargeOrderNo());
                infoList.add(purchase);
                serializeInfoList = SerializeUtils.serialize(infoList);
                put("google_upload_info", serializeInfoList);
                LogUtils.e(TAG, "putInfo: added" + purchase.getRechargeOrderNo());
            }
        }
    }

    public void removeInfo(GooglePayInfo purchasePendding) {
        synchronized (GooglePayInfoPreference.class) {
            LogUtils.e(TAG, "removeInfo: -->" + purchasePendding.getRechargeOrderNo());
            String serializeInfoList = get("google_upload_info");
            List<GooglePayInfo> infoList = (List<GooglePayInfo>) SerializeUtils.deSerialization(serializeInfoList);
            if (infoList != null) {
                int index = -1;
                for (int i = 0; i < infoList.size(); i++) {
                    GooglePayInfo temp = infoList.get(i);
                    if (temp.getRechargeOrderNo().equals(purchasePendding.getRechargeOrderNo())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    infoList.remove(index);
                }
                serializeInfoList = SerializeUtils.serialize(infoList);
                put("google_upload_info", serializeInfoList);
            }
        }
    }

}
