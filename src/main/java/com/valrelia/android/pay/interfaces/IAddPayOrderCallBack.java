/*
 * Receives the token strings and the status code produced when a pay order is added.
 */
package com.valrelia.android.pay.interfaces;

import java.util.List;

public interface IAddPayOrderCallBack {
  void onCallBack(List<String> token,int code);
}
