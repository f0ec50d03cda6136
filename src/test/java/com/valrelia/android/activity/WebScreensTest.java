package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.web.JavaScriptBridge;

import org.junit.Test;

/** The pages the login screen opens with the server's switches: agreement, password reset, customer service. */
public class WebScreensTest extends SdkTestBase {

    private String url(String path) {
        return "http://127.0.0.1:" + server.getListeningPort() + path;
    }

    @Test
    public void guestLoginWaitsForTheAgreement() {
        startSdk();
        Listener l = new Listener();
        sdk.login(l);
        Login_RegActivity login = loginScreen();
        click(view(login, "valrelia_textview_login_toursitLogin"));
        LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
        TextView tip = view(license, "valrelia_license_tip");
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        WebView page = view(nextActivity(ValreLiaAgreementActivity.class), "valrelia_agreement_webView");
        assertEquals(url("/agreement"), shadowOf(page).getLastLoadedUrl());

        // closed without agreeing: no guest login
        click(view(license, "valrelia_agreement_title_close"));
        returnResult(license, login);
        assertFalse(Utils.checkAgreeLicense(login, 2211));
        assertTrue(l.calls.isEmpty());

        click(view(login, "valrelia_textview_login_toursitLogin"));
        license = nextActivity(LicenseAgreementActivity.class);
        click(view(license, "valrelia_license_btn_confirm"));
        returnResult(license, login);
        assertTrue(l.success().getString("uid").length() > 0);
        assertTrue(Utils.checkAgreeLicense(login, 2211));
    }

    @Test
    public void resetPageFinishedReturnsToLogin() {
        startSdk();
        sdk.login(new Listener());
        Login_RegActivity login = loginScreen();
        type(view(login, "valrelia_edit_username_login"), "912345678");
        click(view(login, "valrelia_textview_login_forgetPwd"));
        H5ResetPasswordActivity reset = nextActivity(H5ResetPasswordActivity.class);
        WebView page = view(reset, "valrelia_reset_pw_wv");
        assertEquals(url("/reset"), shadowOf(page).getLastLoadedUrl());
        ((JavaScriptBridge) shadowOf(page).getJavascriptInterface("CalravikJsbrige")).finish("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
        login = nextActivity(Login_RegActivity.class);
        assertEquals("912345678", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
    }

    @Test
    public void customerServicePageCarriesTheAccount() throws Exception {
        register("912345678", "secret-1");
        startSdk();
        sdk.loadCustomerServicePage();
        Uri page = Uri.parse(shadowOf((WebView) view(nextActivity(CustomServiceCenterActivity.class), "valrelia_agreement_webView")).getLastLoadedUrl());
        assertEquals(url("/service"), page.buildUpon().clearQuery().build().toString());
        assertNull(page.getQueryParameter("access_key"));

        ValreLiaAuth auth = ValreLiaLoader.authApi.callLogin(activity, "912345678", "secret-1", "", "");
        ValreLiaLoader.userDAO.saveUserInfo(auth, "912345678", "secret-1");
        sdk.loadCustomerServicePage();
        page = Uri.parse(shadowOf((WebView) view(nextActivity(CustomServiceCenterActivity.class), "valrelia_agreement_webView")).getLastLoadedUrl());
        assertEquals(auth.mAccessKey, page.getQueryParameter("access_key"));
        assertEquals("0", page.getQueryParameter("channel_type"));
    }
}
