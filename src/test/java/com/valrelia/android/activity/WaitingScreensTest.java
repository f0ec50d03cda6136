/*
 * Drives the screens that an SDK call such as exit or login opens while its Listener waits, and
 * checks that tapping or backing out of each one ends the call correctly. Each test starts the SDK
 * against the test server, makes the call, takes the next started activity of the expected class
 * and acts on its views. The server's notice fields and the accounts registered beforehand decide
 * which screen the login path shows.
 */
package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;

import org.junit.Test;

/** The screens that a blocked SDK call waits on: exit, notice, welcome and point. */
public class WaitingScreensTest extends SdkTestBase {

    @Test
    public void exitButtonAndBackEndTheGame() {
        startSdk();
        Listener l = new Listener();
        sdk.exit(l);
        ExitActivity exit = nextActivity(ExitActivity.class);
        // The out button and, below, the back key both answer the exit listener with onExit as its
        // first call.
        click(view(exit, "valrelia_id_gameout_out"));
        assertEquals("onExit", l.await().calls.get(0));
        assertTrue(exit.isFinishing());

        // A new Listener for the second round, so its calls list holds only the answer to the back
        // key.
        Listener back = new Listener();
        sdk.exit(back);
        nextActivity(ExitActivity.class).onBackPressed();
        assertEquals("onExit", back.await().calls.get(0));
    }

    @Test
    public void noticeShowsTheServersTextOrGoesStraightToLogin() {
        server.noticeContent = "Maintenance at 10:00";
        startSdk();
        sdk.login(new Listener());
        loginScreen();

        // With an empty title the notice screen finishes by itself and the login form follows with
        // no tap.
        server.noticeTitle = "";
        sdk.login(new Listener());
        NoticeActivity notice = nextActivity(NoticeActivity.class);
        nextActivity(Login_RegActivity.class);
        assertTrue(notice.isFinishing());
    }

    /** 912345678 is remembered: the game's login shows its welcome screen while l waits. */
    private WelcomeActivity welcomeScreen(Listener l) throws Exception {
        startSdk();
        ValreLiaLoader.userDAO.saveUserInfo(ValreLiaLoader.authApi.callLogin(activity, "912345678", "secret-1", "", ""), "912345678", "secret-1");
        sdk.login(l);
        loginScreen();
        return nextActivity(WelcomeActivity.class);
    }

    @Test
    public void welcomeSwitchesToAnotherAccount() throws Exception {
        // Both accounts must exist on the server: welcomeScreen remembers the first, and the
        // second is logged into after switching; other holds the second's uid.
        register("912345678", "secret-1");
        String other = register("912345679", "secret-2");
        Listener l = new Listener();
        WelcomeActivity welcome = welcomeScreen(l);
        assertEquals("Nick", ((TextView) view(welcome, "valrelia_id_welcome_name")).getText().toString());
        click(view(welcome, "valrelia_id_welcome_change"));
        assertTrue(welcome.isFinishing());
        Login_RegActivity login = nextActivity(Login_RegActivity.class);
        // Switching account opens a login form with an empty name field instead of the remembered
        // name.
        assertEquals("", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
        submitLogin(login, "912345679", "secret-2");
        assertEquals(other, l.success().getString("uid"));
    }

    @Test
    public void welcomeAfterLogoutGoesBackToLogin() throws Exception {
        register("912345678", "secret-1");
        Listener l = new Listener();
        WelcomeActivity welcome = welcomeScreen(l);
        Listener out = new Listener();
        // Logout runs while the welcome screen is up, and out.await() makes it answer before back
        // is pressed; backing out then leads to the login form, and the first listener l still
        // gets the later login's result.
        sdk.logout(out);
        out.await();
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        submitLogin(nextActivity(Login_RegActivity.class), "912345678", "secret-1");
        assertEquals(1, l.success().getInt("result"));
    }

    @Test
    public void pointAnswersTheWaitingCaller() {
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        NoticeActivity notice = nextActivity(NoticeActivity.class);
        // intentPoint4LogReg(0) on a helper for the notice screen opens PointActivity; its confirm
        // button then answers l with result 1.
        new ValreLiaHelper(notice).intentPoint4LogReg(0);
        click(view(nextActivity(PointActivity.class), "valrelia_id_point_determine"));
        assertEquals(1, l.success().getInt("result"));
    }
}
