/*
 * Runs one in-app purchase through Google Play Billing and reports each stage both to the
 * collection endpoint and to the caller's IOrderPayCallBack. orderPay stores the parameters and a
 * revenue-report record, then startSetup checks Play services and connects the BillingClient. Once
 * connected, it sweeps earlier unconsumed purchases and starts two lookups of the same product:
 * one uploads its price, the other launches the purchase flow. Play delivers the outcome to
 * onPurchasesUpdated, which caches each purchase, consumes it and has the server verify it.
 * Verified purchases leave the cache, while failed ones are stored and retried by
 * GoogleVerifyThread. paramsList, resultList and orderPayCallBack are shared by all these
 * asynchronous steps, so orderPay must run before any of them.
 */
package com.valrelia.android.pay.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.GooglePayInfoUploadThread;
import com.valrelia.android.api.GoogleVerifyThread;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.helper.PayHelper;
import com.valrelia.android.model.AppsFlyerPurchase;
import com.valrelia.android.model.AppsFlyerPurchasePreference;
import com.valrelia.android.model.CollectDefine;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.pay.interfaces.IAddPayOrderCallBack;
import com.valrelia.android.pay.interfaces.ICalravikPay;
import com.valrelia.android.pay.interfaces.IOrderChannelParamCheckCallBack;
import com.valrelia.android.pay.interfaces.IOrderPayCallBack;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class GooglePay implements ICalravikPay, PurchasesUpdatedListener {
    /**
     * Created lazily in startSetup and kept for later orders; this object is registered as its
     * purchases listener, so every purchase result arrives in onPurchasesUpdated.
     */
    private BillingClient billingClient = null;
    private static final String TAG = "GooglePay";
    /**
     * Activity used for the Play services check, the billing flow, the progress dialog and every
     * preference store.
     */
    Activity mContext;
    private List<String> paramsList;
    /**
     * Receives the results of the current order; each orderPay call replaces it.
     */
    IOrderPayCallBack orderPayCallBack;
    /**
     * Handed to the callback but never filled in this class; it is still null if Play services are
     * unavailable on the very first order.
     */
    List<String> resultList;
    private String totalFee = "";

    /**
     * Only stores the activity; no billing connection is made until orderPay.
     */
    public GooglePay(Activity context) {
        this.mContext = context;
    }


    /**
     * Does nothing for this channel; orderCallBack is not invoked.
     */
    @Override
    public void addOrder(List<String> params, IAddPayOrderCallBack orderCallBack) {

    }

    /**
     * Does nothing for this channel; the check callback is not invoked.
     */
    @Override
    public void orderChannelParamCheck(List<String> params, IOrderChannelParamCheckCallBack orderChannelParamCheckCallBack) {

    }

    /**
     * Needs at least six parameters, because indices 0 to 5 are read along the way. The list is
     * copied so that later changes by the caller do not reach the asynchronous callbacks. The
     * revenue record, keyed by order number, is saved before billing starts so that verify can
     * later report its fee.
     */
    @Override
    public void orderPay(List<String> params, IOrderPayCallBack orderPayCallBack) {
        this.orderPayCallBack = orderPayCallBack;
        paramsList = new ArrayList<>(params);
        saveAppsFlyerPurchaseInfo(paramsList.get(0), paramsList.get(3));
        startSetup();
    }

    /**
     * On the success path no callback fires here; the result comes later from the product query,
     * the billing flow or verification.
     */
    private void startSetup() {
        int ret = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        // Without Play services the order ends here with status 3 and code 1003, and the
        // availability code is passed as the origin code. This happens before any billing client
        // exists.
        if (ret != ConnectionResult.SUCCESS) {
            LogUtils.d(TAG, "google_api_not_availability , error code is " + ret);
            orderPayCallBack.onCallBack(resultList, 3, 1003, "Billing_not_support", ret, "", "google");
            return;
        }
        resultList = new ArrayList<>();
        // Reusing the client means it is built and its listener registered only once per GooglePay
        // instance.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        // startConnection is asynchronous. A later onBillingServiceDisconnected reports status 2
        // and code 1001 with ORIGIN_CODE_NONE.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d(TAG, "startConnection,code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The sweep of owned purchases runs synchronously first, so consumption of
                    // earlier purchases starts before the new flow is requested. The two product
                    // queries then complete in no fixed order.
                    getPurchase();
                    queryDetailAsync(paramsList.get(1));
                    querySkuDetail(paramsList.get(1));
                } else {
                    //响应码不为OK,表示支付不可用
                    new CollectApi(mContext).googlePay(paramsList.get(0), paramsList.get(1), "", billingResult.getResponseCode(), billingResult.getDebugMessage(), billingResult.getResponseCode(), billingResult.getDebugMessage(), "google");
                    // A failed setup is logged with the response code both as code and as origin
                    // code, and the caller then gets status 3 and code 1003.
                    orderPayCallBack.onCallBack(resultList, 3, 1003, "Billing_not_support", billingResult.getResponseCode(), "", "google");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                new CollectApi(mContext).googlePay(paramsList.get(0), paramsList.get(1), "", 1001, "onServiceDisconnected", CollectDefine.ORIGIN_CODE_NONE, "onServiceDisconnected", "google");
                orderPayCallBack.onCallBack(resultList, 2, 1001, "onServiceDisconnected", CollectDefine.ORIGIN_CODE_NONE, "", "google");
            }
        });
    }

    /**
     * Looks up one INAPP product and launches the flow for each detail returned. An OK response
     * with an empty list launches nothing and sends no callback. An error or a null list ends with
     * status 2, code 1001 and the debug message.
     */
    private void querySkuDetail(String cpItemPriceID) {
        List<String> skuList = new ArrayList<>();
        skuList.add(cpItemPriceID);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        LogUtils.d(TAG, "querySkuDetailsAsync,code=" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                launchPay(skuDetails);
                            }
                        } else {
                            orderPayCallBack.onCallBack(new ArrayList<String>(), 2, 1001, "getBuyIntent_response_code_is_error", billingResult.getResponseCode(), billingResult.getDebugMessage(), "google");
                        }
                    }
                });
    }

    private void launchPay(SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(paramsList.get(4))
                .setObfuscatedProfileId(paramsList.get(5)).build();
        BillingResult billingResult = billingClient.launchBillingFlow(mContext, flowParams);
        LogUtils.d(TAG, "launchBillingFlow,code=" + billingResult.getResponseCode());
        LogUtils.d(TAG, "launchBillingFlow,message=" + billingResult.getDebugMessage());
        // If the item is already owned, a sweep is started to consume and verify the owned
        // purchases, and the caller gets status 4 and code 1004.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {//已经买了就消耗
            getPurchase();
            orderPayCallBack.onCallBack(new ArrayList<String>(), 4, 1004, "handleActivityResult:billing_response_result_item_already_owned", billingResult.getResponseCode(), "billing_response_result_item_already_owned", "google");
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // 响应码不为OK,表示支付不可用
            orderPayCallBack.onCallBack(new ArrayList<String>(), 2, 1001, "getBuyIntent_response_code_is_error", billingResult.getResponseCode(), "", "google");
        }
    }

    /**
     * Consumes the purchase token so the product can be bought again. Both outcomes go only to the
     * collection endpoint, as 3000 for success or 3001 with the product id for failure, and never
     * to the order callback.
     */
    private void consumePurchase(Purchase purchases) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchases.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtils.d(TAG, "onConsumeResponse,code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //消耗成功
                    new CollectApi(mContext).googlePay(purchases.getAccountIdentifiers().getObfuscatedProfileId(), purchases.getOrderId(), purchases.getPurchaseToken(), 3000, "consuming_sku_succeed", billingResult.getResponseCode(), "", "google");
                } else {
                    //消耗失败
                    new CollectApi(mContext).googlePay(purchases.getAccountIdentifiers().getObfuscatedProfileId(), purchases.getOrderId(), purchases.getPurchaseToken(), 3001, "consuming_sku_failed:" + purchases.getSku(), billingResult.getResponseCode(), "", "google");
                }
                LogUtils.e(TAG, "run: 消耗完成");
            }
        };
        LogUtils.d(TAG, "consumePurchase,start consume");
        billingClient.consumeAsync(consumeParams, listener);
    }

    //获取GP上已经支付（付完钱）但是没处理（没发货）的列表
    private void getPurchase() {
        // queryPurchases is the synchronous call. Any exception during the sweep is printed and
        // swallowed, so the order flow carries on.
        try {
            Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                List<Purchase> list = queryPurchases.getPurchasesList();
                LogUtils.d(TAG, "getPurchases size:" + (list == null ? "null" : list.size()));
                if (list == null || list.size() == 0) {
                    return;
                }
                for (Purchase item : list) {
                    LogUtils.d(TAG, "getPurchases item:" + item.getOriginalJson());
                    // Purchases without an order id are skipped entirely: they are not cached,
                    // consumed or verified.
                    if (TextUtils.isEmpty(item.getOrderId())) continue;
                    LogUtils.e(TAG, "getPurchase: orderId-->" + item.getOrderId());
                    LogUtils.e(TAG, "getPurchase: mDeveloperPayload-->" + item.getAccountIdentifiers().getObfuscatedProfileId());
                    LogUtils.e(TAG, "getPurchase: mPurchaseState-->" + item.getPurchaseState());

                    // The purchase is cached before consumption and verification start, so a local
                    // record exists while both are in flight.
                    savePreStorePurchase(item);
                    consumePurchase(item);
                    // 服务器校验
                    new AsyncTask<String, Integer, Throwable>() {
                        @Override
                        protected Throwable doInBackground(String... params) {
                            try {
                                // Runs on the shared HTTP executor. On success the cached record
                                // is removed; each of the three checked exceptions is returned to
                                // onPostExecute.
                                ValreLiaLoader.authApi.googleVerify(mContext, item.getAccountIdentifiers().getObfuscatedProfileId(), item.getOrderId());
                                removePreStorePurchase(item);
                                return null;
                            } catch (ValreLiaExceptionCode valreLiaExceptionCode) {
                                return valreLiaExceptionCode;
                            } catch (IOException e) {
                                return e;
                            } catch (HttpException e) {
                                return e;
                            }
                        }

                        @Override
                        protected void onPostExecute(Throwable throwable) {
                            // On failure, saveBadPurchase stores the purchase and starts a
                            // GoogleVerifyThread retry.
                            if (throwable == null) {
                                removePreStorePurchase(item);
                            } else {
                                saveBadPurchase(item);
                            }
                        }
                    }.executeOnExecutor(ValreLiaLoader.httpExecutorService);
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果回调，成功时能获取到付钱成功的列表
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Each paid purchase goes through caching, a 1001 log entry, consumption and server
        // verification, in that order. Only verify reports success to the caller, once for each
        // purchase in the list.
        LogUtils.d(TAG, "onPurchasesUpdated,code=" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchases : list) {
                savePreStorePurchase(purchases);
                new CollectApi(mContext).googlePay(purchases.getAccountIdentifiers().getObfuscatedProfileId(), purchases.getOrderId(), purchases.getPurchaseToken(), 1001, "handleActivityResult:user_has_paid_money", billingResult.getResponseCode(), "billing_response_result_ok", "google");
                consumePurchase(purchases);
                verify(purchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // On cancel, the revenue record for the current order is dropped and the caller gets
            // status 1 and code 1002.
            removeAppsFlyerPurchaseInfo(paramsList.get(0));
            //用户主动取消购买
            orderPayCallBack.onCallBack(new ArrayList<String>(), 1, 1002, "handleActivityResult:user_cancel_pay", billingResult.getResponseCode(), "", "google");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //已经买了就消耗
            getPurchase();
            // Handled as in launchPay: owned purchases are swept, then status 4 and code 1004 are
            // sent.
            orderPayCallBack.onCallBack(new ArrayList<String>(), 4, 1004, "handleActivityResult:billing_response_result_item_already_owned", billingResult.getResponseCode(), "billing_response_result_item_already_owned", "google");
        } else {
            //响应码不为OK,表示支付不可用
            orderPayCallBack.onCallBack(new ArrayList<String>(), 2, 1001, "handleActivityResult:response_error", billingResult.getResponseCode(), "", "google");
        }
    }

    /**
     * 服务断开
     */
    public void disconnect() {
        // Does nothing if no order has built the client yet. Exceptions from endConnection are
        // logged, not rethrown.
        try {
            if (billingClient != null) {
                LogUtils.e(TAG, "disconnect: 斷開service連接");
                billingClient.endConnection();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    /**
     * 存储接收成功的purchase信息，并启动校验线程
     */
    final void saveBadPurchase(Purchase purchase) {
        // Runs when server verification fails. The purchase is written to the same preference that
        // savePreStorePurchase uses, and a GoogleVerifyThread is started for it at once.
        new GooglePurchasePreference(mContext).putPurchaseInfo(purchase);
        PurchasePendding purchasePendding = new PurchasePendding(purchase);
        GoogleVerifyThread tread = new GoogleVerifyThread(mContext, purchasePendding);
        tread.start();
    }

    /**
     * Called from the background task in uploadPayInfo on network errors or error code -100099. It
     * stores the price info and starts an upload retry thread.
     */
    private void saveBadPayInfo(GooglePayInfo googlePayInfo) {
        new GooglePayInfoPreference(mContext).putInfo(googlePayInfo);
        // 调用上传接口失败线程
        GooglePayInfoUploadThread tread = new GooglePayInfoUploadThread(mContext, googlePayInfo);
        tread.start();
    }

    /**
     * 本地缓存purchase信息
     */
    private void savePreStorePurchase(Purchase purchase) {
        // The record stays until removePreStorePurchase runs after successful verification;
        // failures leave it for the retry path.
        LogUtils.e(TAG, "savePreStorePurchase: " + purchase.getOrderId());
        GooglePurchasePreference preference = new GooglePurchasePreference(mContext);
        preference.putPurchaseInfo(purchase);
    }

    private List<PurchasePendding> getPreStorePurchase() {
        return new GooglePurchasePreference(mContext).getPurchaseList();
    }

    /**
     * Cached before the upload attempt and removed only when the server returns true.
     */
    private void savePreStorePayInfo(GooglePayInfo googlePayInfo) {
        LogUtils.e(TAG, "savePreStorePayInfo: " + googlePayInfo.getRechargeOrderNo());
        GooglePayInfoPreference preference = new GooglePayInfoPreference(mContext);
        preference.putInfo(googlePayInfo);
    }

    /**
     * 移除本地缓存的purchase信息
     */
    final void removePreStorePurchase(Purchase purchase) {
        // Called both from onPostExecute on the UI thread and from doInBackground in getPurchase.
        LogUtils.e(TAG, "removePreStorePurchase: " + purchase.getOrderId());
        GooglePurchasePreference preference = new GooglePurchasePreference(mContext);
        preference.removePurchase(purchase);
    }

    /**
     * 移除本地缓存的支付信息
     */
    private void removeProStorePayInfo(GooglePayInfo googlePayInfo) {
        GooglePayInfoPreference preference = new GooglePayInfoPreference(mContext);
        preference.removeInfo(googlePayInfo);
    }

    /**
     * Acts only when revenue reporting is enabled and a dev key is set. If either is missing, this
     * method and the two below do nothing, and the getter returns null.
     */
    private void saveAppsFlyerPurchaseInfo(String orderId, String totalFee) {
        if (!CalravikAuthApiConfig.sharedConfig().enableReportRevenue() || TextUtils.isEmpty(CoreModel.appsflyer_dev_key))
            return;
        AppsFlyerPurchase appsFlyerPurchase = new AppsFlyerPurchase();
        appsFlyerPurchase.setRechargeOrderNo(orderId);
        appsFlyerPurchase.setTotalFee(totalFee);
        LogUtils.e(TAG, "saveAppsFlyerPurchaseInfo: " + appsFlyerPurchase.getRechargeOrderNo());
        AppsFlyerPurchasePreference preference = new AppsFlyerPurchasePreference(mContext);
        preference.putPurchaseInfo(appsFlyerPurchase);
    }

    private void removeAppsFlyerPurchaseInfo(String rechargeOrderNo) {
        if (!CalravikAuthApiConfig.sharedConfig().enableReportRevenue() || TextUtils.isEmpty(CoreModel.appsflyer_dev_key))
            return;
        AppsFlyerPurchase appsFlyerPurchase = new AppsFlyerPurchase();
        appsFlyerPurchase.setRechargeOrderNo(rechargeOrderNo);
        AppsFlyerPurchasePreference preference = new AppsFlyerPurchasePreference(mContext);
        preference.removePurchase(appsFlyerPurchase);
    }

    /**
     * Returns null whenever reporting is disabled, so callers must null-check before reading the
     * fee.
     */
    final AppsFlyerPurchase getAppsFlyerPurchaseInfo(String rechargeOrderNo) {
        if (!CalravikAuthApiConfig.sharedConfig().enableReportRevenue() || TextUtils.isEmpty(CoreModel.appsflyer_dev_key))
            return null;
        AppsFlyerPurchasePreference preference = new AppsFlyerPurchasePreference(mContext);
        LogUtils.e(TAG, "getAppsFlyerPurchaseInfo: " + rechargeOrderNo);
        return preference.getAppsFlyerPurchase(rechargeOrderNo);
    }

    /**
     * 校验本地订单
     */
    private void verify(final Purchase purchases) {
        // onPostExecute dismisses this dialog before it branches, so the dialog closes whether
        // verification succeeds or fails.
        DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);
        resultList = new ArrayList<>();
        LogUtils.e(TAG, "verify: data-->" + purchases.getOriginalJson());
        LogUtils.e(TAG, "verify: sign-->" + purchases.getSignature());
        new AsyncTask<String, Integer, Throwable>() {
            @Override
            protected Throwable doInBackground(String... params) {
                try {
                    ValreLiaLoader.authApi.googleVerify(mContext, purchases.getAccountIdentifiers().getObfuscatedProfileId(), purchases.getOrderId());
                    return null;
                } catch (ValreLiaExceptionCode e) {
                    return e;
                } catch (IOException e) {
                    return e;
                } catch (HttpException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Throwable throwable) {
                DialogUtil.dismissDialog();
                if (throwable == null) {
                    // The revenue lookup and removal below use paramsList.get(0), the current
                    // order number, not any field of the purchase.
                    removePreStorePurchase(purchases);
                    // the fee cached in orderPay is reported as revenue (null while reporting is off)
                    AppsFlyerPurchase appsFlyerPurchase = getAppsFlyerPurchaseInfo(paramsList.get(0));
                    if (appsFlyerPurchase != null) {
                        PayHelper.reportRevenue(mContext, appsFlyerPurchase.getTotalFee(), null);
                    }
                    removeAppsFlyerPurchaseInfo(paramsList.get(0));
                    orderPayCallBack.onCallBack(resultList, IOrderPayCallBack.CALRAVIK_PAY_SUCCESS, 0, "", 0, "", "google");
                } else {
                    // The cast holds because doInBackground only ever returns caught exceptions. A
                    // failed verification is stored for retry, and the caller gets status 2 and
                    // code 1001 with the message, or the text "null" when the message is null.
                    LogUtils.printExceptionStackTrace((Exception) throwable);
                    saveBadPurchase(purchases);
                    orderPayCallBack.onCallBack(resultList, 2, 1001, String.valueOf(throwable.getMessage()), 0, "", "google");
                }
            }
        }.executeOnExecutor(ValreLiaLoader.httpExecutorService);
    }

    /**
     * Sends the product price to the server and logs stages to the collection endpoint: 1002 for
     * started, 2005 for a server error, 1003 for uploaded and 2006 for not uploaded. For example,
     * a ValreLiaExceptionCode logs 2005 and then 2006, because null reaches onPostExecute.
     */
    private void uploadPayInfo(final GooglePayInfo googlePayInfo) {
        LogUtils.e(TAG, "uploadPayInfo: " + googlePayInfo.toString());
        savePreStorePayInfo(googlePayInfo);
        final CollectApi collectApi = new CollectApi(mContext);
        collectApi.googlePayUpload(googlePayInfo.getRechargeOrderNo(), googlePayInfo.getPrice(), googlePayInfo.getPriceCurrencyCode(), "1002");
        new AsyncTask<String, String, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    return ValreLiaLoader.authApi.uploadGooglePayInfo(mContext, googlePayInfo.getRechargeOrderNo(), googlePayInfo.getUid(), googlePayInfo.getPrice(), googlePayInfo.getPriceCurrencyCode());
                } catch (ValreLiaExceptionCode exceptionCode) {
                    LogUtils.printExceptionStackTrace(exceptionCode);
                    collectApi.googlePayUpload(googlePayInfo.getRechargeOrderNo(), googlePayInfo.getPrice(), googlePayInfo.getPriceCurrencyCode(),
                            "2005");
                    // Only this server error code is queued for retry; other codes are logged and
                    // dropped.
                    if (exceptionCode.mCode == -100099) {
                        saveBadPayInfo(googlePayInfo);
                    }
                    return null;
                } catch (IOException e) {
                    LogUtils.printExceptionStackTrace(e);
                    saveBadPayInfo(googlePayInfo);
                    // 如果是网络连接错误，需要重试
                    return null;
                } catch (HttpException e) {
                    LogUtils.printExceptionStackTrace(e);
                    saveBadPayInfo(googlePayInfo);
                    // 如果是网络连接错误，需要重试
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Both null, from any caught exception, and false fall through to 2006, and the
                // cached info stays in place.
                if (result != null && result) {
                    collectApi.googlePayUpload(googlePayInfo.getRechargeOrderNo(), googlePayInfo.getPrice(), googlePayInfo.getPriceCurrencyCode(),
                            "1003");
                    removeProStorePayInfo(googlePayInfo);
                } else {
                    collectApi.googlePayUpload(googlePayInfo.getRechargeOrderNo(), googlePayInfo.getPrice(), googlePayInfo.getPriceCurrencyCode(),
                            "2006");
                }
            }
        }.executeOnExecutor(ValreLiaLoader.httpExecutorService);

    }

    /**
     * A second lookup of the same product, used only to report its price. It logs 1001, then
     * uploads one GooglePayInfo per detail. An error or empty result logs only 2004, and the order
     * callback is never touched here.
     */
    private void queryDetailAsync(String cpItemPriceID) {
        final CollectApi collectApi = new CollectApi(mContext);
        List<String> skuList = new ArrayList<>();
        skuList.add(cpItemPriceID);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        LogUtils.d(TAG, "querySkuDetailsAsync,code=" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            collectApi.googlePayUpload(paramsList.get(0), "", "", "1001");
                            for (SkuDetails skuDetails : skuDetailsList) {
                                GooglePayInfo googlePayInfo = new GooglePayInfo();
                                googlePayInfo.setUid(paramsList.get(2));
                                googlePayInfo.setRechargeOrderNo(paramsList.get(0));
                                // The price is sent in micros as a string, so a price of 0.99
                                // becomes "990000".
                                googlePayInfo.setPrice(skuDetails.getPriceAmountMicros() + "");
                                googlePayInfo.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                uploadPayInfo(googlePayInfo);
                            }
                        } else {
                            collectApi.googlePayUpload(paramsList.get(0), "", "", "2004");
                        }
                    }
                });
    }
}
