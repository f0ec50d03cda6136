package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface ICalravikPay {
    void addOrder(List<String> goodID,IAddPayOrderCallBack iAddPayOrderCallBack);
    void orderChannelParamCheck(List<String> token,IOrderChannelParamCheckCallBack iOrderChannelParamCheckCallBack);
    void orderPay(List<String> token,IOrderPayCallBack iOrderPayCallBack);
}
