/*
 * Starts RegisterActivity and LoadingActivity directly with an Intent under Robolectric and checks
 * the answer each leaves for the caller with pid 7. setUp puts 7 into ValreLiaHelper.lockMap
 * before every test. Each test then reads the JSON string the screen stored in
 * ValreLiaHelper.resultMap under the same key and checks its error_code. The register tests drive
 * the phone-code step against the test server, once directly and once after enough code requests
 * that a picture captcha comes first.
 */
package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** RegisterActivity and LoadingActivity, which nothing starts: they open and answer when started. */
public class UnroutedScreensTest extends SdkTestBase {

    @Before
    public void waitingCaller() {
        ValreLiaHelper.lockMap.put(7, 7);
    }

    private RegisterActivity registerScreen() {
        startSdk();
        // CallingPid 7 ties this screen's answer to the entry setUp put in lockMap.
        Intent intent = new Intent(activity, RegisterActivity.class).putExtra("intent", "register").putExtra("CallingPid", 7);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(view(reg, "valrelia_edit_username_reg"), "912345678");
        return reg;
    }

    @Test
    public void registerScreenAsksForThePhoneCodeAndCancels() throws Exception {
        RegisterActivity reg = registerScreen();
        click(view(reg, "valrelia_id_reg_btn_next"));
        // The server records a code only once the SMS request reaches it, so this wait shows the
        // request went out before the code form is checked.
        waitFor(() -> server.smsCode("912345678") != null);
        waitFor(view(reg, "valrelia_register_submitLayout")::isShown);
        reg.onBackPressed();
        assertTrue(reg.isFinishing());
        // Backing out of the code step finishes the screen and answers the waiting caller with
        // error_code 6001.
        assertEquals(6001, new JSONObject((String) ValreLiaHelper.resultMap.get(7)).getInt("error_code"));
    }

    @Test
    public void registerScreenTakesThePictureCaptchaThenTheCode() {
        RegisterActivity reg = registerScreen();
        // Five code requests for other numbers go straight through the API first, each answered
        // with code 1; after them the screen's own request gets the picture captcha instead of an
        // SMS.
        for (int i = 0; i < 5; i++) {
            String tel = "90000000" + i;
            assertEquals(1, await(c -> ValreLiaLoader.apiHelper.doGetPhoneCaptcha(tel, "", "3", "", c)).getInt("code"));
        }
        click(view(reg, "valrelia_id_reg_btn_next"));
        waitFor(view(reg, "valrelia_captchaLayout")::isShown);
        waitFor(() -> server.captcha(CoreModel.key) != null);
        // a mistyped captcha: the spinner goes and a new picture comes
        type(view(reg, "valrelia_captcha_edit"), "x");
        click(view(reg, "valrelia_captcha_login"));
        // The wrong answer is refused: wait until the progress dialog has closed and the server
        // again holds a captcha for the same key.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && server.captcha(CoreModel.key) != null);
        type(view(reg, "valrelia_captcha_edit"), server.captcha(CoreModel.key));
        click(view(reg, "valrelia_captcha_login"));
        waitFor(view(reg, "valrelia_register_submitLayout")::isShown);
    }

    @Test
    public void loadingScreenAnswersAtOnce() throws Exception {
        startSdk();
        Intent intent = new Intent(activity, LoadingActivity.class).putExtra("action", "getuserinfo").putExtra("CallingPid", 7);
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, intent).setup().get().isFinishing());
        assertEquals(3002, new JSONObject((String) ValreLiaHelper.resultMap.get(7)).getInt("error_code"));
    }
}
