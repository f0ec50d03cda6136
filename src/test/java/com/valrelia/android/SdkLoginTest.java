/*
 * Drives the account SDK's login call end to end under Robolectric against the test's account
 * server. It covers the notice, the login screen, remembered accounts, automatic sign-in, guest
 * login, activation, offline login and the picture captcha. Server settings and registrations come
 * before startSdk, and every SDK call comes after it. Screens are taken in the order the SDK
 * starts them, and their views are looked up by resource name, so renaming a layout id breaks
 * these lookups. Outcomes are read from a Listener's recorded calls, bundle and error.
 */
package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.valrelia.android.activity.LicenseAgreementActivity;
import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.activity.NoticeActivity;
import com.valrelia.android.activity.WelcomeActivity;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.CalravikSDKR;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The game's login call: notice, login screen, remembered account, auto-login. */
public class SdkLoginTest extends SdkTestBase {

    @Test
    public void accountLoginIsRememberedAndSignsInAgain() {
        // register returns the uid the server assigned, and every later login is compared against
        // it.
        String uid = register("912345678", "secret-1");
        server.noticeContent = "Maintenance at noon";
        startSdk();
        Bundle b = accountLogin("912345678", "secret-1");
        assertEquals(uid, b.getString("uid"));
        assertEquals("912345678", b.getString("username"));
        // The welcome toast is the username followed by the welcome string.
        assertEquals("912345678" + activity.getString(CalravikSDKR.string.valrelia_welcome), ShadowToast.getTextOfLatestToast());
        // Access tokens are 32 characters. The expiry is an absolute time in milliseconds, later
        // than now.
        assertEquals(32, b.getString("access_token").length());
        assertTrue(Long.parseLong(b.getString("expire_times")) > System.currentTimeMillis());

        // the next login signs the remembered account in by itself, through the welcome screen
        Listener again = new Listener();
        // The login screen is taken first because the SDK still starts it before the welcome
        // screen.
        sdk.login(again);
        loginScreen();
        nextActivity(WelcomeActivity.class);
        assertEquals(uid, again.success().getString("uid"));

        // once logged out, the login screen offers it in the remembered-accounts list
        Listener out = new Listener();
        sdk.logout(out);
        // Logout's success is read before the third login starts, so the logout has completed.
        out.success();
        Listener third = new Listener();
        sdk.login(third);
        Login_RegActivity login = loginScreen();
        // The username and password fields are emptied first, so the username checked below can
        // only come from the picked list entry.
        click(view(login, "valrelia_login_usernameDel"));
        type(view(login, "valrelia_edit_password_login"), "");
        tap(view(login, "valrelia_id_more_user"));
        // Exactly one remembered account exists, and it sits at index 0.
        assertEquals(1, popupList().getCount());
        pick(0);
        assertEquals("912345678", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
        click(view(login, "valrelia_buttonLogin"));
        assertEquals(uid, third.success().getString("uid"));
    }

    @Test
    public void refusedThenClosedLogin() {
        register("912345675", "secret-1");
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        submitLogin(login, "912345675", "secret-9");
        // A refused password keeps the screen open, so only the toast appears and the listener has
        // had no call yet.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(l.calls.isEmpty());
        // Closing the screen is what ends this login, as onFailed with 6002 and the login-cancel
        // message.
        click(view(login, "valrelia_title_close"));
        assertEquals("onFailed", l.await().calls.get(0));
        assertEquals(6002, l.error.getErrorCode());
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_user_login_cancel), l.error.getErrorMessage());
    }

    @Test
    public void closedLoginStopsAtTheNotice() {
        // With login closed on the server, the notice screen's button fails the login with 91001
        // and nothing else is started after the notice.
        server.openLogin = false;
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        NoticeActivity notice = nextActivity(NoticeActivity.class);
        // The button is clicked only once the notice layout is visible.
        waitFor(view(notice, "valrelia_id_noticeLayout")::isShown);
        click(view(notice, "valrelia_id_notice_btn"));
        assertEquals("onFailed", l.await().calls.get(0));
        assertEquals(91001, l.error.getErrorCode());
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_close_login), l.error.getErrorMessage());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void oneClickGuestLogin() {
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        // Guest login goes through the license screen. returnResult hands that screen's result
        // back to the login screen, which then completes the login.
        click(view(login, "valrelia_textview_login_toursitLogin"));
        LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
        click(view(license, "valrelia_license_btn_confirm"));
        returnResult(license, login);
        Bundle b = l.success();
        assertEquals(32, b.getString("access_token").length());
        // The guest toast is the guest string, then the uid, then the welcome string.
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_tourist) + b.getString("uid")
                + activity.getString(CalravikSDKR.string.valrelia_welcome), ShadowToast.getTextOfLatestToast());
        Listener check = new Listener();
        // After a guest login, isLogin reports logined true, and getUserInfo gives the same uid
        // and token as the login bundle.
        sdk.isLogin(check);
        assertTrue(check.success().getBoolean("logined"));
        Listener info = new Listener();
        sdk.getUserInfo(info);
        assertEquals(b.getString("uid"), info.success().getString("uid"));
        assertEquals(b.getString("access_token"), info.bundle.getString("access_token"));
    }

    @Test
    public void notActivatedAccountIsActivatedWithItsCode() {
        // The server holds one activation code. Logging in shows the activation layout instead of
        // finishing, and using the code removes it from the server's set.
        server.activationCodes.add("ACT-1");
        String uid = register("912345670", "secret-1");
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        submitLogin(login, "912345670", "secret-1");
        waitFor(view(login, "valrelia_activateLayout")::isShown);
        type(view(login, "valrelia_edit_activate"), "ACT-1");
        click(view(login, "valrelia_button_activate"));
        assertEquals(uid, l.success().getString("uid"));
        assertTrue(server.activationCodes.isEmpty());
    }

    @Test
    public void formMistakesShowTheScreensMessageAndSendNothing() {
        register("912345671", "secret-1");
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        // Each empty field stops the click with the screen's own toast, the username first and
        // then the password.
        click(view(login, "valrelia_buttonLogin"));
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_please_input_username), ShadowToast.getTextOfLatestToast());
        type(view(login, "valrelia_edit_username_login"), "912345671");
        click(view(login, "valrelia_buttonLogin"));
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_please_input_password), ShadowToast.getTextOfLatestToast());

        click(view(login, "valrelia_buttonReg"));
        String format = activity.getString(CalravikSDKR.string.valrelia_tel_format_error_please_input_correct);
        // Both a five-digit number and an address-like value fail the phone format check, and no
        // SMS code is issued for either.
        for (String tel : new String[] {"91234", "kai@mail"}) {
            type(view(login, "valrelia_edit_username_reg"), tel);
            click(view(login, "valrelia_id_reg_btn_next"));
            assertEquals(format, ShadowToast.getTextOfLatestToast());
            assertNull(server.smsCode(tel));
        }
        // None of the form mistakes reached the listener.
        assertTrue(l.calls.isEmpty());

        // only the login made afterwards reached the server
        click(view(login, "valrelia_title_back"));
        type(view(login, "valrelia_edit_password_login"), "secret-1");
        click(view(login, "valrelia_buttonLogin"));
        l.success();
        // The report can arrive after success, so the test waits for it before counting. A count
        // of one shows the mistakes sent no login report.
        waitFor(() -> server.reports.stream().anyMatch(r -> "login".equals(r.get("sdk_log_type"))));
        assertEquals(1, server.reports.stream().filter(r -> "login".equals(r.get("sdk_log_type"))).count());
    }

    @Test
    public void autoLoginRefreshesAnExpiredToken() {
        register("912345673", "secret-1");
        startSdk();
        String old = accountLogin("912345673", "secret-1").getString("access_token");
        // the renew time has passed, the token's end not yet
        UserParcelable stored = new UserModel(activity).getUserinfo();
        // The edited copy is written back through a new UserModel, so the next login reads the
        // changed value from storage.
        stored.expire_in = System.currentTimeMillis() - 1000;
        new UserModel(activity).putUserinfo(stored);
        Listener again = new Listener();
        sdk.login(again);
        loginScreen();
        nextActivity(WelcomeActivity.class);
        Bundle b = again.success();
        // The renewed access token differs from the old one, and the same new value is returned
        // and stored as the refresh token.
        assertNotEquals(old, b.getString("access_token"));
        assertEquals(b.getString("access_token"), b.getString("refresh_token"));
        assertEquals(b.getString("access_token"), new UserModel(activity).getUserinfo().refresh_token);
    }

    @Test
    public void offlineLoginLetsTheRememberedAccountIn() {
        String uid = register("912345674", "secret-1");
        startSdk();
        accountLogin("912345674", "secret-1");
        Listener out = new Listener();
        sdk.logout(out);
        out.success();
        // Stopping the server makes every request fail, yet the login button still signs in the
        // remembered account with its uid.
        server.stop();
        Listener l = new Listener();
        sdk.login(l);
        // no notice to be had: straight on to the login screen, which still holds the account
        nextActivity(NoticeActivity.class);
        Login_RegActivity login = nextActivity(Login_RegActivity.class);
        click(view(login, "valrelia_buttonLogin"));
        assertEquals(uid, l.success().getString("uid"));
    }

    @Test
    public void guestAsksForThePictureCaptchaAfterTooManyTries() {
        startSdk();
        // Five phone-captcha requests, with distinct numbers and each answered with code 1, make
        // the following guest login demand the picture captcha.
        for (int i = 0; i < 5; i++) {
            String tel = "90000000" + i;
            // await turns the callback-style call into a blocking one that returns its Bundle.
            assertEquals(1, await(c -> ValreLiaLoader.apiHelper.doGetPhoneCaptcha(tel, "", "3", "", c)).getInt("code"));
        }
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        click(view(login, "valrelia_textview_login_toursitLogin"));
        LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
        click(view(license, "valrelia_license_btn_confirm"));
        returnResult(license, login);
        waitFor(view(login, "valrelia_captchaLayout")::isShown);
        // The picture captcha is held on the server under CoreModel.key. The test waits until it
        // exists before typing it in.
        waitFor(() -> server.captcha(CoreModel.key) != null);
        type(view(login, "valrelia_captcha_edit"), server.captcha(CoreModel.key));
        click(view(login, "valrelia_captcha_login"));
        assertEquals(32, l.success().getString("access_token").length());
    }
}
