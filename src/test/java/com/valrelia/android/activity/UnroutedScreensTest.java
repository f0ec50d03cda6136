package com.valrelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.helper.ValreLiaHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** RegisterActivity and LoadingActivity, which nothing starts: they open and answer when started. */
public class UnroutedScreensTest extends SdkTestBase {

    @Before
    public void waitingCaller() {
        ValreLiaHelper.lockMap.put(7, 7);
    }

    @Test
    public void registerScreenAsksForThePhoneCodeAndCancels() throws Exception {
        startSdk();
        Intent intent = new Intent(activity, RegisterActivity.class).putExtra("intent", "register").putExtra("CallingPid", 7);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(view(reg, "valrelia_edit_username_reg"), "912345678");
        click(view(reg, "valrelia_id_reg_btn_next"));
        waitFor(() -> server.smsCode("912345678") != null);
        reg.onBackPressed();
        assertTrue(reg.isFinishing());
        assertEquals(6001, new JSONObject((String) ValreLiaHelper.resultMap.get(7)).getInt("error_code"));
    }

    @Test
    public void loadingScreenAnswersAtOnce() throws Exception {
        startSdk();
        Intent intent = new Intent(activity, LoadingActivity.class).putExtra("action", "getuserinfo").putExtra("CallingPid", 7);
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, intent).setup().get().isFinishing());
        assertEquals(3002, new JSONObject((String) ValreLiaHelper.resultMap.get(7)).getInt("error_code"));
    }
}
