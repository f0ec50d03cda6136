/*
 * Implements the payment channel interface with three empty methods, so addOrder,
 * orderChannelParamCheck and orderPay return at once and never invoke their callbacks.
 */
package com.valrelia.android.pay.impl;

import com.valrelia.android.pay.interfaces.IAddPayOrderCallBack;
import com.valrelia.android.pay.interfaces.ICalravikPay;
import com.valrelia.android.pay.interfaces.IOrderChannelParamCheckCallBack;
import com.valrelia.android.pay.interfaces.IOrderPayCallBack;

import java.util.List;

public class MyCardPay implements ICalravikPay  {
    @Override
    public void addOrder(List<String> params, IAddPayOrderCallBack orderCallBack) {

    }

    @Override
    public void orderChannelParamCheck(List<String> params, IOrderChannelParamCheckCallBack orderChannelParamCheckCallBack) {

    }

    @Override
    public void orderPay(List<String> params, IOrderPayCallBack orderPayCallBack) {

    }
}
