/*
 * Tests the account SDK's register call under Robolectric. It covers phone registration with a
 * chosen country code followed by signing in, closing the screen while the SMS code request is
 * pending, and registering with no network. Each test calls startSdk before register, drives the
 * screen's views by resource name, and reads the outcome from the Listener.
 */
package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import android.widget.TextView;

import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.utils.AreaDefault;
import com.valrelia.android.utils.CalravikSDKR;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's register call: the login screen in register mode. */
public class SdkRegisterTest extends SdkTestBase {

    @Test
    public void phoneRegisterWithCountryAndCodeThenSignIn() {
        startSdk();
        Listener l = new Listener();
        sdk.register(l);
        Login_RegActivity reg = nextActivity(Login_RegActivity.class);
        // The country list loads asynchronously, so the test waits for all six entries before
        // opening the picker. Index 5 is the entry whose code is +81.
        waitFor(() -> AreaDefault.mCountries.size() == 6);
        click(view(reg, "valrelia_register_tel_code_layout"));
        assertEquals(6, popupList().getCount());
        pick(5);
        assertEquals("+81", ((TextView) view(reg, "valrelia_register_code")).getText().toString());
        type(view(reg, "valrelia_edit_username_reg"), "9012345678");
        click(view(reg, "valrelia_id_reg_btn_next"));
        // The submit layout appears only after the SMS code is sent, and the code is then read
        // from the server.
        waitFor(view(reg, "valrelia_register_submitLayout")::isShown);
        type(view(reg, "valrelia_edit_captcha"), server.smsCode("9012345678"));
        type(view(reg, "valrelia_edit_nicename_reg"), "Kai");
        type(view(reg, "valrelia_edit_password_reg"), "secret-2");
        click(view(reg, "valrelia_id_checkboxAgree_custom"));
        click(view(reg, "valrelia_Submit_reg"));
        // After submitting, the point layout's confirm button is what ends the register call with
        // success.
        waitFor(view(reg, "valrelia_pointLayout")::isShown);
        click(view(reg, "valrelia_login_point_determine"));
        l.success();

        // the new account is the one the login screen then offers
        Listener in = new Listener();
        sdk.login(in);
        Login_RegActivity login = loginScreen();
        // The login screen is prefilled with the username just registered.
        assertEquals("9012345678", ((TextView) view(login, "valrelia_edit_username_login")).getText().toString());
        type(view(login, "valrelia_edit_password_login"), "secret-2");
        click(view(login, "valrelia_buttonLogin"));
        assertEquals("9012345678", in.success().getString("username"));
    }

    @Test
    public void closedWhileThePhoneCodeIsSent() {
        startSdk();
        Listener l = new Listener();
        sdk.register(l);
        // The controller exposes the screen's lifecycle, so the test can destroy it mid-request.
        ActivityController<Login_RegActivity> reg = controller(Login_RegActivity.class);
        type(view(reg.get(), "valrelia_edit_username_reg"), "9012345677");
        synchronized (server) { // the server answers once the screen is closed
            click(view(reg.get(), "valrelia_id_reg_btn_next"));
            reg.pause().stop().destroy();
        }
        // The sent-code toast still appears after the screen is destroyed, and the listener then
        // fails with 6001.
        String sent = activity.getString(CalravikSDKR.string.valrelia_already_send_verification_code);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6001, l.await().error.getErrorCode());
    }

    @Test
    public void registerOfflineAsksForTheNetwork() {
        startSdk();
        // With the default network inactive, register shows a dialog instead of the screen.
        // Confirming it ends with onError 2002, and no activity is started.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        Listener l = new Listener();
        sdk.register(l);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(CalravikSDKR.string.valrelia_net_not_connect_connect_first),
                shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("onError", l.await().calls.get(0));
        assertEquals(2002, l.error.getErrorCode());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
