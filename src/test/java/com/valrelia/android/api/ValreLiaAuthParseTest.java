/*
 * Feeds JSON strings to ValreLiaAuth.parseLoginResponse and checks the fields it fills, or the
 * ValreLiaExceptionCode it throws, for a good answer, a server error and malformed input. setUp
 * initialises CalravikSDKR and ValreLiaExceptionCode before each test, and the message checks
 * compare against their texts.
 */
package com.valrelia.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrelia.android.utils.CalravikSDKR;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ValreLiaAuth's reading of server answers, and ValreLiaExceptionCode's messages. */
@RunWith(RobolectricTestRunner.class)
public class ValreLiaAuthParseTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CalravikSDKR.init(ctx);
        ValreLiaExceptionCode.init();
    }

    @Test
    public void loginAnswerFillsTheFields() throws Exception {
        long expires = CalravikAuthApiConfig.getSystemTime() + 3_000_000L;
        ValreLiaAuth auth = new ValreLiaAuth();
        auth.parseLoginResponse(new JSONObject().put("code", 0).put("uid", "42").put("access_key", "key-42")
                .put("expires", String.valueOf(expires)).toString(), ctx);
        assertEquals("42", auth.mMid);
        assertEquals("key-42", auth.mAccessKey);
        assertEquals(String.valueOf(expires), auth.mLongExpires);
        // renewed two thirds of the way to the server's expiry
        assertTrue(Math.abs(Long.parseLong(auth.mExpires) - (expires - 1_000_000L)) < 1000);
        assertTrue(auth.mActivate);

        // Code 500001 still fills the fields but leaves mActivate false; the object is reused, so
        // mActivate really changed from true.
        auth.parseLoginResponse("{\"code\":500001,\"uid\":\"43\",\"access_key\":\"key-43\"}", ctx);
        assertEquals("key-43", auth.mAccessKey);
        assertFalse(auth.mActivate);
    }

    @Test
    public void errorAnswerCarriesTheServersCodeAndMessage() {
        ValreLiaExceptionCode e = parseLoginError("{\"code\":-629,\"message\":\"Wrong password\"}");
        assertEquals(-629, e.mCode);
        assertEquals("Wrong password", e.getMessage());
        // a code the SDK has no text for shows the server's message; a known one the SDK's text
        assertEquals("Wrong password", ValreLiaExceptionCode.getErrorMessage(-629));
        e = parseLoginError("{\"code\":-101,\"message\":\"token expired\"}");
        assertEquals(ctx.getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout),
                ValreLiaExceptionCode.getErrorMessage(e.mCode));

        e = parseLoginError("{\"uid\":\"1\"}");
        assertEquals(-1, e.mCode);
        assertEquals("invalid response", e.getMessage());
        // A JSON array and empty input get their own codes, -10001 and -10002, so these kinds of
        // bad input can be told apart; truncated JSON gets -1, like an object without code.
        e = parseLoginError("[1,2]");
        assertEquals(-10001, e.mCode);
        assertTrue(e.getMessage().endsWith("[1,2]"));
        assertEquals(-10002, parseLoginError("").mCode);
        assertEquals(-1, parseLoginError("{\"code\":").mCode);
    }

    private ValreLiaExceptionCode parseLoginError(String answer) {
        try {
            new ValreLiaAuth().parseLoginResponse(answer, ctx);
        } catch (ValreLiaExceptionCode e) {
            return e;
        }
        // Reached only when parsing succeeded, which for every input given here fails the test.
        throw new AssertionError("no error for " + answer);
    }
}
