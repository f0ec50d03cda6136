/*
 * Receives the goods ID strings and a status code after an order's channel parameters are checked.
 */
package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface IOrderChannelParamCheckCallBack {
  void onCallBack(List<String> goodID, int code);
}
