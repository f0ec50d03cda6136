/*
 * Checks SDK start-up and the calls a game makes around a signed-in account, using the base
 * classes' server, looper-driven waits and screen helpers. The first test runs initialize and
 * checks that the fetched URLs, reset mode, pay key and channel land where the SDK reads them,
 * that an activation report reaches the server, and that the login screen follows the guest-login
 * switch. The second walks one session from not logged in through account login, user info, zone
 * and role reports and the account-invalid callback to logout, which also ends the token on the
 * server.
 */
package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.CollectApiTask;
import com.valrelia.android.api.LoginCheckedThread;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.ResetPwSwitchPreference;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.utils.Utils;

import org.junit.Test;

import java.util.Arrays;

/** initialize and the game's calls around a signed-in account. */
public class SdkStartTest extends SdkTestBase {

    @Test
    public void initializeFetchesAndAppliesConfigPayConfigAndSwitches() {
        // Set before startSdk so that the config the SDK fetches carries guest login off; the
        // hidden guest button checked later depends on it.
        server.touristRegister = false;
        startSdk();
        // Expected URLs are built from the listening port because the server binds a free port for
        // each test.
        String base = "http://127.0.0.1:" + server.getListeningPort();
        assertEquals(base + "/agreement", Utils.getSwitchOfAgreementUrl(activity));
        assertEquals(base + "/service", Utils.getUrlOfCustomService(activity));
        assertEquals(base + "/reset", new ResetPwSwitchPreference(activity).getUrl());
        assertFalse(new ResetPwSwitchPreference(activity).isNative());
        assertTrue(CalravikAuthApiConfig.sharedConfig().payKey().startsWith("MII"));
        assertEquals("1", CoreModel.channel); // the app has no distributor.txt: the default channel
        // The activation report is sent asynchronously, so waitFor polls the server's recorded
        // reports while running the main looper.
        waitFor(() -> server.reports.stream().anyMatch(r -> "activate".equals(r.get("sdk_log_type"))));
        // the login screen follows the config: no guest login
        sdk.login(new Listener());
        // loginScreen waits for the notice, taps its OK button and builds the login activity from
        // the next started intent.
        Login_RegActivity login = loginScreen();
        assertFalse(view(login, "valrelia_textview_login_toursitLogin").isShown());

        // a restarted component's second init leaves the running collect thread be
        CollectApiTask.init(activity);
        // a switch reply with no agreement state keeps the agreement on
        new ValreLiaHelper(activity).handleValOfSwitchAgreement("", base + "/agreement");
        assertEquals(1, Utils.getSwitchOfAgreement(activity));
    }

    @Test
    public void sessionCalls() throws Exception {
        // Registers before the SDK starts so the account already exists on the server; the uid
        // returned here is compared with getUserInfo later.
        String uid = register("912345672", "secret-1");
        startSdk();
        assertEquals("2.2.0", sdk.SdkVersion());
        Listener check = new Listener();
        sdk.isLogin(check);
        // Before any login, isLogin still answers through onSuccess, with logined false.
        assertFalse(check.success().getBoolean("logined"));
        Listener info = new Listener();
        sdk.getUserInfo(info);
        // Without a session, getUserInfo answers through the error path; await accepts any
        // callback, whereas success would fail the test.
        assertEquals(3002, info.await().error.getErrorCode());

        // The token from the login callback must match the one getUserInfo hands back below.
        String token = accountLogin("912345672", "secret-1").getString("access_token");
        check = new Listener();
        sdk.isLogin(check);
        assertTrue(check.success().getBoolean("logined"));
        info = new Listener();
        sdk.getUserInfo(info);
        Bundle b = info.success();
        assertEquals(uid, b.getString("uid"));
        assertEquals("912345672", b.getString("username"));
        assertEquals(token, b.getString("access_token"));

        sdk.notifyZone("s1", "Server 1", "r1", "Hero");
        // Each report reaches the server asynchronously, so the test waits on the server's stored
        // count for this uid before the next call, which keeps the order checked below fixed.
        waitFor(() -> server.roles(uid).size() == 1);
        sdk.createRole("Hero", "r1");
        waitFor(() -> server.roles(uid).size() == 2);
        assertEquals(Arrays.asList("s1/r1/Hero", "r1"), server.roles(uid));
        assertEquals("Hero", CoreModel.role);

        // the background check that finds the account gone tells the game's account listener
        Listener account = new Listener();
        sdk.setAccountListener(account);
        // Builds the check thread by hand from the stored user info and token and calls
        // onAccountInvalid directly; the main looper is run before calls is read, so the listener
        // call has arrived.
        new LoginCheckedThread(activity, new UserModel(activity).getUserinfo(), "", token).onAccountInvalid();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAccountInvalid"), account.calls);

        Listener out = new Listener();
        sdk.logout(out);
        assertEquals(1, out.success().getInt("result"));
        // the server has ended the token too
        assertEquals(-101, assertThrows(ValreLiaExceptionCode.class,
                () -> ValreLiaLoader.authApi.callGetMyInfo(activity, uid, token)).mCode);
        check = new Listener();
        sdk.isLogin(check);
        // Logout clears both the session and the role name that createRole set.
        assertFalse(check.success().getBoolean("logined"));
        assertEquals("", CoreModel.role);
    }
}
