package com.calravik.yxxygp;

import android.app.Activity;
import android.os.Bundle;

import com.valrelia.android.ValreLia;
import com.valrelia.android.callbacklistener.CallbackListener;
import com.valrelia.android.callbacklistener.ValreLiaError;

// A game's own activity doing the host's part of the ValreLia SDK: initialize, then login, and
// print what the login listener gets (kept in result too).
public class ExampleGameActivity extends Activity {
    /**
     * Written on the listener's thread and polled by StartExample's waitFor, hence volatile. It
     * stays null until one of the three listener methods runs.
     */
    public volatile String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // login is called only on the instance that initialize returns, right after it, in
        // onCreate.
        ValreLia sdk = ValreLia.initialize(true, this, "1001", "1", "1", "1", null);
        sdk.login(new CallbackListener() {
            public void onSuccess(Bundle bundle) {
                print("login onSuccess " + bundle);
            }

            public void onFailed(ValreLiaError error) {
                print("login onFailed " + error);
            }

            public void onError(ValreLiaError error) {
                print("login onError " + error);
            }
        });
    }

    /**
     * Every listener outcome goes through here, so result holds the last message.
     */
    private void print(String text) {
        System.out.println(text);
        result = text;
    }
}
