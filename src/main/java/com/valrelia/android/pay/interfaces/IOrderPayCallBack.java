package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface IOrderPayCallBack {
    void onCallBack(List<String> goodID, int code, int payState, String orderId, int channel, String currencyCode, String payLoad);
}
