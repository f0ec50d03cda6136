/*
 * Tests the account SDK's pay call under Robolectric. It covers the role requirement, the billing
 * flow, server verification, pending purchases sent at start-up, history order paging and
 * AppsFlyer reports. Each test starts with CoreModel.role and the recorded AppsFlyer events reset.
 * A test signs in through the auth API and user DAO directly rather than the login screen, and
 * sets the role with notifyZone before calling pay. buy queues the purchase the next billing flow
 * returns; without one the order fails with 1000. Results are awaited by advancing the main
 * looper's clock. Some tests point the SDK at a second AccountServer and then back.
 */
package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.valrelia.android.activity.ForeignPayActivity;
import com.valrelia.android.activity.TouristActivity;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.callbacklistener.HistoryOrderCallbackListener;
import com.valrelia.android.callbacklistener.ValreLiaError;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.pay.model.GooglePayInfo;
import com.valrelia.android.pay.model.GooglePayInfoPreference;
import com.valrelia.android.pay.model.GooglePurchasePreference;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.server.AccountServer;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The game's pay call through the billing stand-in, pending purchases, history orders and AppsFlyer reports. */
public class SdkPayTest extends SdkTestBase {
    /**
     * The single account every sign-in in these tests uses.
     */
    private static final String TEL = "912345678", PWD = "secret-1";

    @Before
    public void newProcess() {
        // Static state outlives a test in the same process, so the role and the shared events list
        // are reset before each test.
        CoreModel.role = null; // set by notifyZone only
        AppsFlyerLib.getInstance().events.clear();
    }

    /** An account signed in as the login screen leaves it; returns its uid and access key. */
    private String[] signIn() throws Exception {
        String uid = register(TEL, PWD);
        ValreLiaAuth auth = ValreLiaLoader.authApi.callLogin(activity, TEL, PWD, "", "");
        ValreLiaLoader.userDAO.saveUserInfo(auth, TEL, PWD);
        // order() reads index 0 as the uid and index 1 as the access key, so this order matters.
        return new String[] {uid, auth.mAccessKey};
    }

    private void notifyZone() {
        sdk.notifyZone("1", "S1", "R1", "Hero");
        // notifyZone completes asynchronously, so the test waits until CoreModel.role holds the
        // role name.
        waitFor(() -> "Hero".equals(CoreModel.role));
    }

    private Listener pay(String uid, String outTradeNo) {
        Listener l = new Listener();
        // gems100 is the product id buy() queues, so a queued purchase matches this order.
        // outTradeNo comes back on the listener.
        sdk.pay(uid, "player", "Hero", "1", 1234, 10, outTradeNo, "Gems", "100 gems", "", "gems100", "", "", l);
        return l;
    }

    /** Runs the main looper and its clock (a failure toast holds the result 2 s) until l hears. */
    private static Listener end(Listener l) {
        // Each poll advances the main looper by 200 ms, so a result held 2 s behind a toast
        // arrives within about ten polls.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !l.calls.isEmpty();
        });
        return l;
    }

    /** The test's own purchase: the next billing flow for gems100 pays with Google order googleOrder. */
    private static void buy(String googleOrder) throws Exception {
        // The purchase token is "t" plus the order id: buy("GPA.3") gives "tGPA.3", and buy("")
        // gives an empty Google order id.
        BillingClient.setNextPurchase(new SkuDetails("{\"productId\":\"gems100\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"),
                new Purchase("{\"orderId\":\"" + googleOrder + "\",\"productId\":\"gems100\",\"purchaseToken\":\"t" + googleOrder + "\"}", "sig"));
    }

    /**
     * message is a string resource id, resolved against the application before comparing.
     */
    private static void assertFailed(Listener l, int code, int message) {
        assertEquals("onFailed", l.calls.get(0));
        assertEquals(code, l.error.getErrorCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), l.error.getErrorMessage());
    }

    @Test
    public void payNeedsARoleFirst() {
        startSdk();
        Listener l = pay("100001", "G1");
        // pay reports onError 8001 before returning, since the check runs straight after the call,
        // and no activity starts.
        assertEquals("onError", l.calls.get(0));
        assertEquals(8001, l.error.getErrorCode());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unpaidBillingFailsTheOrder() throws Exception {
        startSdk();
        String uid = signIn()[0];
        notifyZone();
        Listener l = pay(uid, "G2");
        nextActivity(ForeignPayActivity.class);
        // With nothing queued in billing, the order fails with 1000, yet the listener still
        // receives the game's order number.
        assertFailed(end(l), 1000, CalravikSDKR.string.valrelia_pay_failed);
        assertEquals("G2", l.outTradeNo);
    }

    @Test
    public void paidPurchaseIsConsumedVerifiedAndItsPriceUploaded() throws Exception {
        // reportRevenue is set before startSdk so it is in effect from the first request.
        server.reportRevenue = true;
        startSdk();
        String uid = signIn()[0];
        notifyZone();
        buy("GPA.3");
        Listener l = pay(uid, "G3");
        nextActivity(ForeignPayActivity.class);
        end(l);
        // The failure text is l.error, so a failing run shows its cause.
        assertEquals("" + l.error, "onSuccess", l.calls.get(0));
        assertEquals("G3", l.outTradeNo);
        assertTrue(l.bsTradeNo, l.bsTradeNo.startsWith("BS"));
        // On success the purchase is consumed from billing and dropped from the pending store. The
        // pay info store empties later, hence the waitFor.
        assertTrue(BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertTrue(new GooglePurchasePreference(activity).getPurchaseList().isEmpty());
        waitFor(() -> new GooglePayInfoPreference(activity).getInfoList().isEmpty());

        // without an AppsFlyer dev key, neither the revenue nor the game's events go out
        sdk.trackEvent(activity, "af_level", Collections.singletonMap("level", "2"));
        // events was cleared before the test, so an empty list means neither the purchase nor
        // trackEvent was recorded.
        assertTrue(AppsFlyerLib.getInstance().events.isEmpty());
    }

    /** Another account server, started, which knows none of this one's accounts or keys. */
    private static AccountServer otherServer() throws Exception {
        // Port 0 lets the system pick a free port. The true flag makes the server's threads
        // daemons.
        AccountServer other = new AccountServer(0);
        other.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return other;
    }

    @Test
    public void serverRefusalsFailThePayment() throws Exception {
        startSdk();
        String uid = signIn()[0];
        notifyZone();
        // a server that doesn't know the sign-in refuses to build the order
        AccountServer other = otherServer();
        // The SDK is pointed back at the main server before the second half, which needs the
        // signed-in account.
        pointAt(other);
        Listener refused = pay(uid, "G4");
        nextActivity(ForeignPayActivity.class);
        // A refused order build fails with 2001 and the server-error message.
        assertFailed(end(refused), 2001, CalravikSDKR.string.valrelia_server_return_error);
        other.stop();
        pointAt(server);

        // a purchase the server won't verify (it has no Google order id) fails and stays pending
        buy("");
        Listener unverified = pay(uid, "G5");
        nextActivity(ForeignPayActivity.class);
        assertFailed(end(unverified), 1000, CalravikSDKR.string.valrelia_pay_failed);
        // The unverified purchase stays in the pending store, the kind of entry the start-up test
        // below sees sent.
        assertEquals(1, new GooglePurchasePreference(activity).getPurchaseList().size());
    }

    /** An order built on the server as ForeignPayActivity builds it: {order no, recharge order no, ...}. */
    private String[] order(String[] user, String outTradeNo) throws Exception {
        // Index 1 of the returned array is the recharge order number the pending-purchase test
        // links to.
        return ValreLiaLoader.authApi.buildOrderForeign(activity, user[0], user[0], user[1], TEL, "Hero", "1001", "1", "1", "1",
                "1234", "10", outTradeNo, "Gems", "", "", "gems100", "", "", "google");
    }

    @Test
    public void pendingPurchaseAndPayInfoAreSentAtStart() throws Exception {
        String[] user = signIn();
        String recharge = order(user, "G6")[1];
        new GooglePurchasePreference(activity).putPurchaseInfo(new Purchase("{\"orderId\":\"GPA.5\",\"obfuscatedProfileId\":\"" + recharge + "\"}", "sig"));
        GooglePayInfo info = new GooglePayInfo();
        info.setRechargeOrderNo(recharge);
        info.setUid(user[0]);
        info.setPrice("1990000");
        info.setPriceCurrencyCode("USD");
        new GooglePayInfoPreference(activity).putInfo(info);
        startSdk();
        waitFor(() -> new GooglePurchasePreference(activity).getPurchaseList().isEmpty()
                && new GooglePayInfoPreference(activity).getInfoList().isEmpty());
    }

    @Test
    public void guestBindsThroughTheGuestScreenBeforePaying() throws Exception {
        startSdk();
        // The guest is stored by hand as a logged-in guest, with uid, token and expiry taken from
        // the tourist login.
        ValreLiaAuth auth = ValreLiaLoader.authApi.callTouristLogin(activity, "");
        TouristUserParceable guest = new TouristUserParceable();
        guest.uid = Integer.parseInt(auth.mMid);
        guest.access_token = auth.mAccessKey;
        guest.expire_in = Long.parseLong(auth.mExpires);
        guest.is_login = true;
        new TouristUserModel(activity).putTouristUserinfo(guest);
        notifyZone();
        Listener l = pay(auth.mMid, "G7");
        nextActivity(ForeignPayActivity.class);

        // the server wants the guest bound first: the guest screen upgrades it to a phone account
        TouristActivity t = nextActivity(TouristActivity.class);
        // The guest screen's steps run in order: pay-up, then upgrade, then the phone, the SMS
        // code, the password and the agreement box before submitting.
        click(view(t, "valrelia_id_tourist_pay_up"));
        click(view(t, "valrelia_textview_bind_toursitUpgrade"));
        type(view(t, "valrelia_edit_username_upgrade"), TEL);
        View obtain = view(t, "valrelia_id_upgrade_obtain");
        click(obtain);
        // By the time the obtain button is clickable again, the server is expected to hold the SMS
        // code read next.
        waitFor(obtain::isClickable);
        type(view(t, "valrelia_edit_captcha_upgrade"), server.smsCode(TEL));
        type(view(t, "valrelia_edit_password_upgrade"), PWD);
        click(view(t, "valrelia_id_checkboxAgree_custom"));
        click(view(t, "valrelia_Submit_upgrade"));

        // then the payment starts again for the same uid and reaches billing
        nextActivity(ForeignPayActivity.class);
        // Nothing is queued in billing, so the resumed payment ends with 1000 but keeps the game's
        // order number.
        assertFailed(end(l), 1000, CalravikSDKR.string.valrelia_pay_failed);
        assertEquals("G7", l.outTradeNo);
    }

    /**
     * Turns the callback into a blocking call that returns one Bundle. A failure becomes a Bundle
     * with e_code. The one-element array is needed because the anonymous listener can only capture
     * effectively final locals.
     */
    private Bundle history(int pageSize, String token) {
        Bundle[] result = new Bundle[1];
        sdk.queryHistoryOrders(0, 0, pageSize, token, new HistoryOrderCallbackListener() {
            @Override
            public void onFailed(ValreLiaError e) {
                result[0] = new Bundle();
                result[0].putInt("e_code", e.getErrorCode());
            }

            @Override
            public void onSuccess(Bundle b) {
                result[0] = b;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void historyPagesThroughSignedOrdersAndRefusesAWrongSignature() throws Exception {
        startSdk();
        String[] user = signIn();
        order(user, "G8");
        order(user, "G9");
        // With a page size of 1, orders come back in creation order, so G8 comes first. The second
        // page holds G9, and its empty token marks the last page.
        Bundle first = history(1, null);
        JSONArray orders = new JSONArray(first.getString("orders"));
        assertEquals(1, orders.length());
        assertEquals("G8", orders.getJSONObject(0).getString("out_trade_no"));
        Bundle second = history(1, first.getString("nextPageToken"));
        assertEquals("G9", new JSONArray(second.getString("orders")).getJSONObject(0).getString("out_trade_no"));
        assertEquals("", second.getString("nextPageToken"));

        // a pay key that isn't the one the server signs with
        AccountServer other = otherServer();
        pointAt(other);
        // The pay config fetched from the other server stays in place after switching back, so the
        // next history call fails with -10011.
        ValreLiaLoader.authApi.callGetPayConfig(activity);
        other.stop();
        pointAt(server);
        assertEquals(-10011, history(1, null).getInt("e_code"));
    }

    @Test
    public void revenueAndEventsGoToAppsFlyerWithTheDevKey() throws Exception {
        server.reportRevenue = true;
        // The dev key is put into the package's meta-data before startSdk so that it is present
        // when the SDK starts.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("appsflyer_dev_key", "devkey");
        startSdk();
        String uid = signIn()[0];
        notifyZone();
        buy("GPA.10");
        Listener l = pay(uid, "G10");
        nextActivity(ForeignPayActivity.class);
        assertEquals("" + l.error, "onSuccess", end(l).calls.get(0));
        sdk.trackEvent(activity, "af_level", Collections.singletonMap("level", "2"));
        List<Pair<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().events;
        // Exactly two events are recorded: first the purchase with revenue "12.34", then af_level.
        assertEquals(2, events.size());
        assertEquals("af_purchase", events.get(0).first);
        assertEquals("12.34", events.get(0).second.get("af_revenue"));
        assertEquals("af_level", events.get(1).first);
    }
}
