/*
 * Checks the web pages the login screen and the SDK open, each loaded from the local test server:
 * the license agreement in front of guest login, the password reset page and the customer-service
 * page. Pages are not rendered; Robolectric's WebView shadow gives the last URL loaded and the
 * registered JavaScript interface, which the tests read and call. Activity results go back by hand
 * through returnResult, and the customer-service tests compare the page URL's query parameters
 * before and after a saved login.
 */
package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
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

import java.io.File;
import java.nio.file.Files;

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
        // After closing without confirming, checkAgreeLicense for 2211 is still false and the
        // login listener has had no call, so no guest login ran.
        assertFalse(Utils.checkAgreeLicense(login, 2211));
        assertTrue(l.calls.isEmpty());

        click(view(login, "valrelia_textview_login_toursitLogin"));
        license = nextActivity(LicenseAgreementActivity.class);
        // Confirming records the agreement; once the result reaches the login screen the guest
        // login completes with a non-empty uid.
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
        // Idle the main looper so anything left queued on the main thread runs before the screen's
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
        login = nextActivity(Login_RegActivity.class);
        // The name typed before opening the reset page is carried into the new login form.
        assertEquals("912345678", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
    }

    @Test
    public void customerServicePageCarriesTheAccount() throws Exception {
        register("912345678", "secret-1");
        startSdk();
        sdk.loadCustomerServicePage();
        Uri page = Uri.parse(shadowOf((WebView) view(nextActivity(CustomServiceCenterActivity.class), "valrelia_agreement_webView")).getLastLoadedUrl());
        // Without a saved login the URL is the bare /service page: the query is stripped to
        // compare the path, and no access_key is sent.
        assertEquals(url("/service"), page.buildUpon().clearQuery().build().toString());
        assertNull(page.getQueryParameter("access_key"));

        // Registering alone did not add the key; logging in through the API and saving the result
        // does, after which the page carries that access key and channel_type 0.
        ValreLiaAuth auth = ValreLiaLoader.authApi.callLogin(activity, "912345678", "secret-1", "", "");
        ValreLiaLoader.userDAO.saveUserInfo(auth, "912345678", "secret-1");
        sdk.loadCustomerServicePage();
        page = Uri.parse(shadowOf((WebView) view(nextActivity(CustomServiceCenterActivity.class), "valrelia_agreement_webView")).getLastLoadedUrl());
        assertEquals(auth.mAccessKey, page.getQueryParameter("access_key"));
        assertEquals("0", page.getQueryParameter("channel_type"));
    }

    @Test
    public void customerServiceUploadsAnImagePickedFromDownloads() throws Exception {
        String downloads = "com.android.providers.downloads.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = downloads;
        // The package manager now lists a provider for the downloads documents authority under
        // DocumentsContract.PROVIDER_INTERFACE, as a device with that provider would.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        startSdk();
        sdk.loadCustomerServicePage();
        CustomServiceCenterActivity service = nextActivity(CustomServiceCenterActivity.class);
        // A downloads document URI whose id is raw: followed by the temp file's path comes back as
        // a successful CHOOSE_IMAGE result.
        service.onActivityResult(CustomServiceCenterActivity.CHOOSE_IMAGE, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + shot.getPath())));
        WebView page = view(service, "valrelia_agreement_webView");
        // The result reaches the page later as a javascript: URL, so the test waits for one, then
        // checks it names upload1.png, using the URL as the failure message.
        waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("upload1.png"));
    }
}
