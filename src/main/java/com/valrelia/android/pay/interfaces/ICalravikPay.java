/*
 * Payment operations that add an order, check its channel parameters and pay it, each reporting
 * through its own callback interface.
 */
package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface ICalravikPay {
    void addOrder(List<String> params,IAddPayOrderCallBack iAddPayOrderCallBack);
    void orderChannelParamCheck(List<String> params,IOrderChannelParamCheckCallBack iOrderChannelParamCheckCallBack);
    void orderPay(List<String> params,IOrderPayCallBack iOrderPayCallBack);
}
