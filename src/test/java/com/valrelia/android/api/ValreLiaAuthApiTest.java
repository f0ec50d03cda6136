package com.valrelia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ServerTestBase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.task.QueryHistoryOrdersTask;
import com.valrelia.android.utils.FileUtils;
import com.valrelia.server.AccountServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;

/** The SDK's account, guest, order and report jobs against the account server stand-in. */
public class ValreLiaAuthApiTest extends ServerTestBase {

    private ValreLiaAuth login(String tel, String pwd) {
        Bundle result = await(l -> ValreLiaLoader.apiHelper.doLogin(tel, pwd, "", "", l));
        assertEquals(result.getString("message"), 1, result.getInt("code"));
        return result.getParcelable("auth");
    }

    private void assertRefused(ServerCall call, int code) throws Exception {
        try {
            call.run();
            fail("accepted");
        } catch (ValreLiaExceptionCode e) {
            assertEquals(e.getMessage(), code, e.mCode);
        }
    }

    private interface ServerCall {
        void run() throws Exception;
    }

    @Test
    public void registerLoginInfoRefreshLogout() throws Exception {
        Context ctx = activity;
        String uid = register("912345678", "secret-1");
        ValreLiaAuth auth = login("912345678", "secret-1");
        assertEquals(uid, auth.mMid);
        assertTrue(auth.mActivate);

        // as the login screen's auto-login does
        ValreLiaAuth info = ValreLiaLoader.authApi.callGetMyInfo(ctx, uid, auth.mAccessKey, "", "", 0, "", 2, null);
        assertEquals(uid, info.mMid);
        assertEquals("Nick", info.mUName);

        ValreLiaAuth renewed = ValreLiaLoader.authApi.callRefreshToken(ctx, auth.mAccessKey);
        assertNotEquals(auth.mAccessKey, renewed.mAccessKey);
        assertTrue(Long.parseLong(renewed.mLongExpires) > CalravikAuthApiConifg.getSystemTime());
        assertRefused(() -> ValreLiaLoader.authApi.callGetMyInfo(ctx, uid, auth.mAccessKey), -101);

        ValreLiaLoader.userDAO.saveUserInfo(renewed, "912345678", "secret-1");
        assertTrue(ValreLiaLoader.utils.checkIsLogined(ctx));
        assertEquals("1", new JSONObject(new ValreLiaHelper(activity).doLogout()).getString("result"));
        assertFalse(ValreLiaLoader.utils.checkIsLogined(ctx));
        assertRefused(() -> ValreLiaLoader.authApi.callGetMyInfo(ctx, uid, renewed.mAccessKey), -101);
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        register("912345679", "secret-1");
        Bundle result = await(l -> ValreLiaLoader.apiHelper.doLogin("912345679", "secret-2", "", "", l));
        assertEquals(0, result.getInt("code"));
        assertEquals("Wrong account or password", result.getString("message"));
    }

    @Test
    public void guestUpgradesToANewAccount() throws Exception {
        // as the login screen's one-click guest login does
        ValreLiaAuth guest = ValreLiaLoader.authApi.callTouristLogin(activity, "");
        assertEquals(1, await(l -> ValreLiaLoader.apiHelper.doGetPhoneCaptcha("922222222", "", "3", "", l)).getInt("code"));
        Bundle bound = await(l -> ValreLiaLoader.apiHelper.doToursitBind("922222222", "3", server.smsCode("922222222"),
                guest.mAccessKey, "secret-3", l));
        assertTrue(bound.getString("message"), bound.getBoolean("result"));
        assertEquals(guest.mMid, login("922222222", "secret-3").mMid);
        // the device's next guest login is a new guest
        assertNotEquals(guest.mMid, ValreLiaLoader.authApi.callTouristLogin(activity, "").mMid);
    }

    @Test
    public void aGuestBindsAnExistingAccountOnlyOnce() throws Exception {
        String uid = register("933333333", "secret-4");
        ValreLiaAuth guest = ValreLiaLoader.authApi.callTouristLogin(activity, "");
        Bundle bound = await(l -> ValreLiaLoader.apiHelper.doTouristBindCalravik("933333333", "secret-4", guest.mAccessKey, l));
        assertEquals(bound.getString("message"), 1, bound.getInt("code"));
        assertEquals(uid, ((ValreLiaAuth) bound.getParcelable("auth")).mMid);

        ValreLiaAuth next = ValreLiaLoader.authApi.callTouristLogin(activity, "");
        Bundle again = await(l -> ValreLiaLoader.apiHelper.doTouristBindCalravik("933333333", "secret-4", next.mAccessKey, l));
        assertEquals(ValreLiaExceptionCode.E_CALRAVIK_HAS_BEAN_BINDED, again.getInt("e_code"));
    }

    @Test
    public void historyOrdersAreRefusedUnlessSignedWithThePayKey() throws Exception {
        register("944444444", "secret-5");
        ValreLiaAuth auth = login("944444444", "secret-5");
        ValreLiaLoader.userDAO.saveUserInfo(auth, "944444444", "secret-5");
        String[] order = ValreLiaLoader.authApi.buildOrderForeign(activity, auth.mMid, auth.mMid, auth.mAccessKey, "944444444",
                "hero", "1", "1", "1", "1", "600", "60", "game-1", "gems", "60 gems", "", "gems60", "", "", "google");
        ValreLiaLoader.authApi.callGetPayConfig(activity);
        Bundle orders = await(l -> new QueryHistoryOrdersTask(activity, l, query()).executeOnExecutor(ValreLiaLoader.httpExecutorService));
        assertEquals(orders.getString("message"), 1, orders.getInt("code"));
        JSONObject first = new JSONArray(orders.getString("orders")).getJSONObject(0);
        assertEquals(order[1], first.getString("recharge_order_no"));
        assertEquals("game-1", first.getString("out_trade_no"));

        // the pay key of another server does not match this one's signature
        AccountServer other = new AccountServer(0);
        other.start();
        pointAt(other);
        ValreLiaLoader.authApi.callGetPayConfig(activity);
        other.stop();
        pointAt(server);
        Bundle refused = await(l -> new QueryHistoryOrdersTask(activity, l, query()).executeOnExecutor(ValreLiaLoader.httpExecutorService));
        assertEquals(-10011, refused.getInt("e_code"));
    }

    /** the bundle ValreLia.queryHistoryOrders builds */
    private static Bundle query() {
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", 0);
        bundle.putLong("endTime", Long.MAX_VALUE);
        bundle.putInt("pageSize", 10);
        return bundle;
    }

    @Test
    public void aReportThatCantBeSentIsCachedAndReplayed() throws Exception {
        ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 1000, 1000); // room for the cache
        pointAt("http://127.0.0.1:1");
        new CollectApi(activity, "7").login(0, "someone", 0, 0);
        waitFor(() -> !FileUtils.readFileData(activity, "collectApi_params_cache").isEmpty());

        pointAt(server);
        // CollectApiTask's pass runs every ten minutes, or at once when its wait is interrupted
        Field thread = CollectApiTask.class.getDeclaredField("mThread");
        Field context = CollectApiTask.class.getDeclaredField("mContext");
        thread.setAccessible(true);
        context.setAccessible(true);
        if (!((Thread) thread.get(null)).isAlive()) {
            CollectApiTask.init(activity);
        }
        context.set(null, activity.getApplicationContext());
        ((Thread) thread.get(null)).interrupt();
        waitFor(() -> server.reports.stream().anyMatch(r -> "7".equals(r.get("uid"))));
        Map<String, String> report = server.reports.stream().filter(r -> "7".equals(r.get("uid"))).findFirst().get();
        assertEquals("login", report.get("sdk_log_type"));
        assertEquals("someone", report.get("username"));
    }
}
