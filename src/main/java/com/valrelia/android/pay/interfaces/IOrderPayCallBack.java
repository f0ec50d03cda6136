package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface IOrderPayCallBack {
    /** status of a completed, verified payment; 1 is cancel, 2 and above are failures */
    int CALRAVIK_PAY_SUCCESS = 0;

    /**
     * Compare status with CALRAVIK_PAY_SUCCESS. The other arguments carry extra detail about the
     * result.
     */
    void onCallBack(List<String> list, int status, int callBackCode, String message, int originCode, String originMessage, String payType);
}
