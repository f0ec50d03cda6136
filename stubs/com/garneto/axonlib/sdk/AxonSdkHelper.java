// Stand-in for the Axon engine's AxonSdkHelper, the engine's end of the game SDK bridge. The
// messages that the game's SDKCallback sends go to the engine's native code, which is not here:
// the stand-in logs them.
package com.garneto.axonlib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.garneto.axonlib.AxonUtils;
import com.garneto.axonlib.LogUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AxonSdkHelper {

    public interface SDKCallback {
        void doInit(Activity a, Message data);
        void onInit(Activity a, Message data, String paramsString);
        void doLogin(Activity a, Message data);
        void onLogin(Activity a, Message data, String paramsString);
        void doLogout(Activity a, Message data);
        void onLogout(Activity a, Message data);
        void doSwitchUser(Activity a, Message data);
        void onSwitchUser(Activity a, Message data);
        void doUserCenter(Activity a, Message data);
        void onUserCenter(Activity a, Message data);
        void doPay(Activity a, Message data);
        void onPay(Activity a, Message data);
        void doCharge(Activity a, Message data);
        void onCharge(Activity a, Message data);
        void doSetRoleData(Activity a, Message data);
        void onSetRoleData(Activity a, Message data);
        void doSubmitExtendData(Activity a, Message data);
        void onSubmitExtendData(Activity a, Message data);
        void doExit(Activity a, Message data);
        void onExit(Activity a, Message data);
        String getSdkInfo();
        String getSdkUserInfo();
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onNewIntent(Intent intent);
        void onConfigurationChanged(Configuration config);
        void onStart();
        void onRestart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();
    }

    private static final AxonSdkHelper sInstance = new AxonSdkHelper();

    public static AxonSdkHelper getInstance() {
        return sInstance;
    }

    public void sendSdkMessage(int what, Message msg) {
        msg.what = what;
        LogUtils.d("sdk message " + what + " arg1 " + msg.arg1);
    }

    public void sendSdkEmptyMessage(int what) {
        sendSdkMessage(what, new Message());
    }

    // A file the engine wrote into the writable folder, split at sep (empty fields kept); no
    // fields if it is missing.
    public static String[] getParamsFromFile(String name, String sep) {
        try {
            return FileUtils.readFileToString(new File(AxonUtils.getAxonWritablePath(), name),
                    StandardCharsets.UTF_8).split(sep, -1);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return new String[0];
        }
    }
}
