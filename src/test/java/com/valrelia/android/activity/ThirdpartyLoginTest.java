/*
 * Drives third-party sign-in from the login screen for three providers and checks the uid and
 * platform that the SDK stores. signIn starts the SDK and opens the login screen on its first call
 * in a test. It then taps a provider button and, when checkAgreeLicense reports no agreement for
 * that code, confirms the license screen and returns its result. For Google and Facebook, answer
 * hands the login screen the result of the sign-in activity it started, while Apple goes through
 * the SDK's web page and a callback URL. The cancel test reuses one login screen for all three
 * providers, and the last test calls the Facebook handler directly.
 */
package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.login.LoginConstant;
import com.valrelia.android.login.ThirdpartyLogin;
import com.valrelia.android.login.loginImp.FacebookLoginImp;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.utils.Utils;

import org.junit.Test;

/** Google, Facebook and Apple sign-in from the login screen, each through its stand-in and the account server. */
public class ThirdpartyLoginTest extends SdkTestBase {
    /**
     * One listener serves the whole test, so after three cancelled sign-ins it can check that
     * nothing was reported.
     */
    private final Listener l = new Listener();
    private Login_RegActivity login;

    /** Opens the login screen and taps a sign-in button; the agreement comes first the first time. */
    private void signIn(String button, int licenseCode) {
        // Later calls in the same test reuse the open login screen instead of calling login again,
        // which would expect another notice.
        if (login == null) {
            // Turned on before startSdk so the fetched config includes Apple sign-in.
            server.appleLogin = true;
            startSdk();
            sdk.login(l);
            login = loginScreen();
        }
        click(view(login, button));
        // Checked after the click: the license screen is expected only when the agreement for this
        // code is not recorded yet.
        if (!Utils.checkAgreeLicense(login, licenseCode)) {
            LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
            click(view(license, "valrelia_license_btn_confirm"));
            // The license result goes back to the login screen, which then starts the provider's
            // sign-in.
            returnResult(license, login);
        }
    }

    private void answer(int resultCode, Intent data) {
        // nextIntent takes the sign-in intent the login screen started, and the result is
        // delivered for it as if that activity returned; idling lets the SDK finish its server
        // login on the main looper.
        shadowOf(login).receiveResult(nextIntent(), resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void googleSignIn() {
        signIn("valrelia_google_buttonLogin", 2212);
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("server_auth_code", "code-1"));
        String uid = l.success().getString("uid");
        // The stored platform is 1 after Google sign-in; the Facebook test expects 2 and the Apple
        // test 4.
        assertEquals(1, new UserModel(activity).getUserinfo().platform);
        assertEquals(uid, new UserModel(activity).getUserinfo().uid);
    }

    @Test
    public void facebookSignIn() {
        signIn("valrelia_facebook_buttonLogin", 2213);
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-1").putExtra("access_token", "fb-token"));
        String uid = l.success().getString("uid");
        assertEquals(uid, new UserModel(activity).getUserinfo().uid);
        assertEquals(2, new UserModel(activity).getUserinfo().platform);
    }

    @Test
    public void appleSignIn() {
        signIn("valrelia_apple_buttonLogin", 2215);
        CalravikAppleLoginActivity apple = nextActivity(CalravikAppleLoginActivity.class);
        WebView page = view(apple, "valrelia_agreement_webView");
        // Calls the page's WebViewClient with a callback URL as if the page had navigated there;
        // afterwards the Apple screen must be finishing, which returnResult asserts.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://localhost/apple/callback?code=apple-1&id_token=t");
        returnResult(apple, login);
        String uid = l.success().getString("uid");
        assertEquals(uid, new UserModel(activity).getUserinfo().uid);
        assertEquals(4, new UserModel(activity).getUserinfo().platform);
    }

    @Test
    public void cancelledSignInsLeaveTheLoginScreen() {
        signIn("valrelia_google_buttonLogin", 2212);
        // A cancelled result leaves the login screen open, so the next signIn reuses it.
        answer(Activity.RESULT_CANCELED, null);
        signIn("valrelia_facebook_buttonLogin", 2213);
        answer(Activity.RESULT_CANCELED, null);
        signIn("valrelia_apple_buttonLogin", 2215);
        CalravikAppleLoginActivity apple = nextActivity(CalravikAppleLoginActivity.class);
        // The back button finishes the Apple screen, and returnResult then delivers its result to
        // the login screen.
        click(view(apple, "valrelia_id_buttonBack"));
        returnResult(apple, login);
        assertTrue(view(login, "valrelia_loginLayout").isShown());
        assertFalse(login.isFinishing());
        // The game got no callback of any kind for the three cancelled sign-ins.
        assertTrue(l.calls.isEmpty());
    }

    @Test
    public void facebookLicenseAgreedAfterASignOutStartsTheSignIn() {
        // The listener ignores everything, because only the intent that gets started matters here.
        FacebookLoginImp fb = new FacebookLoginImp(activity, new ThirdpartyLogin.PendIntentInterface() {
            public void doBeforeLogin() {}
            public void doAfterLoginSuccess(Bundle args, int channel_type) {}
            public void doAfterLoginFail(Bundle args, int channel_type) {}
        });
        // Signing out first checks that an agreed license still starts a new sign-in afterwards.
        fb.signOut();
        assertTrue(fb.handleLoginResult(LoginConstant.FACEBOOK_TO_LICENSE_REQUEST_CODE,
                LoginConstant.ACTIVTIY_RESULT_AGREEMENT_AGREE, null, true));
        assertEquals("com.facebook.LOGIN", nextIntent().getAction());
    }
}
