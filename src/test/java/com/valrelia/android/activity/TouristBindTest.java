/*
 * Covers the screen a returning guest gets: binding to an existing account, a bind the server
 * refuses, upgrading with a phone code, and binding to a Google login. guestScreen starts the SDK
 * and records the guest agreement. It then signs in as a guest once to keep guestUid, logs in
 * again so that the guest screen opens after the login screen, and taps into the bind form.
 * confirm taps the confirm button of the latest dialog. Each test then checks which uid the game's
 * listener receives, or that it receives nothing.
 */
package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A returning guest's screen: binding the guest to an account, by phone code or to an existing one. */
public class TouristBindTest extends SdkTestBase {
    /**
     * The upgrade and Google tests expect this same uid back after binding, because the guest
     * account is kept.
     */
    private String guestUid;

    /** Signs a guest in (agreement given earlier), then logs in again: the guest's own screen opens. */
    private TouristActivity guestScreen(Listener l) {
        startSdk();
        // Recording this agreement first lets the guest button sign in without a license screen.
        Utils.completeAgreeLicense(activity, 2211);
        Listener first = new Listener();
        sdk.login(first);
        click(view(loginScreen(), "valrelia_textview_login_toursitLogin"));
        // The first listener holds the guest sign-in; the caller's listener is used only for the
        // second login.
        guestUid = first.success().getString("uid");
        sdk.login(l);
        // The notice still comes first on the second login; the login screen built here then
        // starts the guest screen by itself.
        loginScreen();
        TouristActivity guest = nextActivity(TouristActivity.class);
        // After this tap the bind fields are shown, which type and click require.
        click(view(guest, "valrelia_id_tourist_wel_up"));
        return guest;
    }

    private static Dialog confirm() {
        // The latest dialog is the confirmation opened by the preceding click; click fails if its
        // confirm button is not shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(CalravikSDKR.id.valrelia_bind_confirm));
        return dialog;
    }

    @Test
    public void guestBindsToAnExistingAccount() {
        String uid = register("912345678", "secret-1");
        Listener l = new Listener();
        TouristActivity guest = guestScreen(l);
        type(view(guest, "valrelia_edit_username_bind"), "912345678");
        // The clear button must empty the field, so the username is typed again before submitting.
        click(view(guest, "valrelia_bind_usernameDel"));
        assertEquals("", ((TextView) view(guest, "valrelia_edit_username_bind")).getText().toString());
        type(view(guest, "valrelia_edit_username_bind"), "912345678");
        type(view(guest, "valrelia_edit_password_bind"), "secret-1");
        click(view(guest, "valrelia_submit_bind"));
        confirm();
        assertEquals(uid, l.success().getString("uid"));
        // The guest session has been replaced by the account's login.
        assertTrue(ValreLiaLoader.utils.checkIsLogined(activity));
    }

    @Test
    public void boundGuestGetsTheServersAnswer() throws Exception {
        register("912345678", "secret-1");
        register("912345679", "secret-2");
        Listener l = new Listener();
        TouristActivity guest = guestScreen(l);
        // bound meanwhile on another device
        ValreLiaLoader.authApi.callBindCalravikAccount(activity, "912345679", "secret-2", new TouristUserModel(activity).getTouristUserinfo().access_token, null);
        type(view(guest, "valrelia_edit_username_bind"), "912345678");
        type(view(guest, "valrelia_edit_password_bind"), "secret-1");
        click(view(guest, "valrelia_submit_bind"));
        Dialog asked = confirm();
        // The server's answer arrives asynchronously as a new ConfirmDialog; comparing it with the
        // dialog just tapped keeps the test from reading the confirmation again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != asked);
        TextView message = ShadowDialog.getLatestDialog().findViewById(CalravikSDKR.id.valrelia_dialog_message);
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_bind_tourist_has_bean_bind), message.getText().toString());
        // The refusal shows only as the message dialog; the game's listener hears nothing.
        assertTrue(l.calls.isEmpty());
    }

    @Test
    public void guestUpgradesWithAPhoneCode() {
        Listener l = new Listener();
        TouristActivity guest = guestScreen(l);
        click(view(guest, "valrelia_textview_bind_toursitUpgrade"));
        type(view(guest, "valrelia_edit_username_upgrade"), "987654321");
        Button obtain = view(guest, "valrelia_id_upgrade_obtain");
        click(obtain);
        // Waits for the obtain button to become clickable before reading the code the server
        // issued for this number.
        waitFor(obtain::isClickable);
        type(view(guest, "valrelia_edit_captcha_upgrade"), server.smsCode("987654321"));
        type(view(guest, "valrelia_edit_password_upgrade"), "secret-3");
        click(view(guest, "valrelia_id_checkboxAgree_custom"));
        click(view(guest, "valrelia_Submit_upgrade"));
        // The prompt shown once the upgrade succeeds; a back press must not close the screen while
        // it is shown.
        waitFor(view(guest, "valrelia_touristPointLayout")::isShown);
        guest.onBackPressed(); // the prompt keeps the screen until its button is tapped
        assertFalse(guest.isFinishing());
        click(view(guest, "valrelia_login_point_determine"));
        // Confirming the prompt opens the login screen with the new number already filled in, and
        // the password is still accepted, so only the login button is tapped; the uid stays the
        // guest's.
        Login_RegActivity login = nextActivity(Login_RegActivity.class);
        assertEquals("987654321", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
        click(view(login, "valrelia_buttonLogin"));
        assertEquals(guestUid, l.success().getString("uid"));
    }

    @Test
    public void guestBindsToAGoogleLogin() {
        Listener l = new Listener();
        TouristActivity guest = guestScreen(l);
        click(view(guest, "valrelia_google_buttonLogin"));
        // Binding to Google asks for confirmation first, then shows the license screen, whose
        // result goes back to the guest screen.
        confirm();
        LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
        click(view(license, "valrelia_license_btn_confirm"));
        returnResult(license, guest);
        Intent signIn = nextIntent();
        // The guest screen started the Google sign-in, so the result is delivered to it and not to
        // a login screen.
        shadowOf(guest).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-7").putExtra("server_auth_code", "code-7"));
        assertEquals(guestUid, l.success().getString("uid"));

        // after logout the same Google login comes back to the bound account
        Listener out = new Listener();
        sdk.logout(out);
        out.success();
        Listener again = new Listener();
        // After logout the ordinary login screen opens, and the same Google id now signs in as the
        // bound guest's uid.
        sdk.login(again);
        Login_RegActivity login = loginScreen();
        click(view(login, "valrelia_google_buttonLogin"));
        shadowOf(login).receiveResult(nextIntent(), Activity.RESULT_OK,
                new Intent().putExtra("id", "g-7").putExtra("server_auth_code", "code-7"));
        assertEquals(guestUid, again.success().getString("uid"));
    }
}
