/*
 * Calls CheckUtils form checks on EditTexts built in a Robolectric activity and checks both the
 * boolean result and, on failure, the toast text naming the rule that failed. setUp initialises
 * CalravikSDKR for the message ids and gives ValreLiaLoader a new Utils before any check runs.
 */
package com.valrelia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.valrelia.android.ValreLiaLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalravikSDKR.init(activity);
		ValreLiaLoader.utils = new Utils();
	}

	private EditText edit(String text) {
		EditText e = new EditText(activity);
		e.setText(text);
		return e;
	}

	private void assertToast(int msgId) {
		// Only the latest toast is compared, so each failing call is checked before the next one
		// replaces its toast.
		assertEquals(activity.getString(msgId), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void telAcceptsPhoneOrEmailAndNamesTheFault() {
		// An email address passes the tel check; a field holding only a space fails with the
		// please-input-tel message.
		assertTrue(CheckUtils.checkFormTel(activity, edit("player@mail.com")));
		assertFalse(CheckUtils.checkFormTel(activity, edit(" ")));
		assertToast(CalravikSDKR.string.valrelia_please_input_tel);
	}

	@Test
	public void upgradeChecksCaptchaPasswordThenAgreement() {
		EditText tel = edit("0912345678");
		// Each call fixes the previous fault and breaks a later rule: a two-digit captcha, then a
		// five-character password, then agreement false, so the captcha is checked before the
		// password and both before the agreement.
		assertFalse(CheckUtils.checkFormTouristUpgrade(activity, tel, edit("12"), edit("secret1"), true));
		assertToast(CalravikSDKR.string.valrelia_captcha_format_error_please_input_correct);
		assertFalse(CheckUtils.checkFormTouristUpgrade(activity, tel, edit("1234"), edit("12345"), true));
		assertToast(CalravikSDKR.string.valrelia_password_format_error_please_input_again);
		assertFalse(CheckUtils.checkFormTouristUpgrade(activity, tel, edit("1234"), edit("secret1"), false));
		assertToast(CalravikSDKR.string.valrelia_not_agree_agreement);
	}
}
