/*
 * Runs GoogleVerifyThread and GooglePayInfoUploadThread on the test thread by calling run(), with
 * ValreLiaLoader.authApi replaced by a proxy that answers every method with one fixed value or
 * throws one fixed exception. Each test first puts one item into its preference store, then checks
 * that after a failed or refused answer the item is still stored. The real API object is taken
 * when the test instance is built and put back after each test, so the replacement never reaches
 * other tests.
 */
package com.valrelia.android.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.pay.model.PurchasePendding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** The retry threads keep a stored purchase or pay info that the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class GooglePendingThreadsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final IValreLiaAuthApi realApi = ValreLiaLoader.authApi;

    @After
    public void tearDown() {
        ValreLiaLoader.authApi = realApi;
    }

    /** an account server that gives every call the same answer (a value, or an exception to throw) */
    private void serverAnswers(Object answer) {
        // A dynamic Proxy implements every method of IValreLiaAuthApi, so the test need not know
        // which call the thread makes; the answer must still fit that call's return type, or the
        // proxy throws.
        ValreLiaLoader.authApi = (IValreLiaAuthApi) Proxy.newProxyInstance(IValreLiaAuthApi.class.getClassLoader(),
                new Class<?>[]{IValreLiaAuthApi.class}, (proxy, method, args) -> {
                    if (answer instanceof Throwable) {
                        // A checked exception reaches the caller as itself only if the interface
                        // method declares it; otherwise Proxy wraps it in
                        // UndeclaredThrowableException.
                        throw (Throwable) answer;
                    }
                    return answer;
                });
    }

    @Test
    public void purchaseLeavesTheStoreOnlyWhenVerified() throws Exception {
        GooglePurchasePreference store = new GooglePurchasePreference(ctx);
        store.putPurchaseInfo(new Purchase("{\"orderId\":\"GPA.7\",\"obfuscatedProfileId\":\"R7\"}", "sig"));
        PurchasePendding pending = store.getPurchaseList().get(0);

        // An exception from the server call leaves the purchase in the store, so the list still
        // has one entry.
        serverAnswers(new ValreLiaExceptionCode(-100099, "unreadable"));
        new GoogleVerifyThread(ctx, pending).run();
        assertEquals(1, store.getPurchaseList().size());
    }

    @Test
    public void payInfoLeavesTheStoreOnlyWhenAccepted() {
        GooglePayInfo info = new GooglePayInfo();
        info.setRechargeOrderNo("R8");
        info.setUid("9");
        info.setPrice("1990000");
        info.setPriceCurrencyCode("USD");
        GooglePayInfoPreference store = new GooglePayInfoPreference(ctx);
        store.putInfo(info);

        // A false answer and a thrown refusal are tried in turn on the same stored entry; a
        // removal by either run would show as an empty list.
        serverAnswers(false);
        new GooglePayInfoUploadThread(ctx, info).run();
        serverAnswers(new ValreLiaExceptionCode(-3, "refused"));
        new GooglePayInfoUploadThread(ctx, info).run();
        assertEquals(1, store.getInfoList().size());
    }
}
