// Stand-in for the Axon engine's AxonUtils: the writable folder, text assets and the app dialogs.
package com.garneto.axonlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garneto.axonlib.base.AxonBaseActivity;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AxonUtils {

    public interface AppDialogCallback {
        void onDialogConfirm();

        void onDialogCancel();
    }

    // The engine's writable folder: the app's files folder.
    public static String getAxonWritablePath() {
        return AxonBaseActivity.gContext.getFilesDir().getAbsolutePath();
    }

    // A text file from the app's assets, or null if it is missing.
    public static String readStringFromFile(Context ctx, String name) {
        try (InputStream in = ctx.getAssets().open(name)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }

    // callBackString is "message;confirm;cancel", as for the settings dialog; confirm closes the app.
    public static void showAppCloseDialog(Activity act, String callBackString) {
        String[] p = callBackString.split(";");
        new AlertDialog.Builder(act).setMessage(p[0])
                .setPositiveButton(p[1], (d, w) -> AxonBaseActivity.gActivity.killApp(false))
                .setNegativeButton(p[2], null)
                .show();
    }

    // Confirm opens the app's page in the system settings; callback may be null.
    public static void showAppSettingDialog(String msg, String confirm, String cancel, final AppDialogCallback callback) {
        final Activity act = AxonBaseActivity.gActivity;
        new AlertDialog.Builder(act).setMessage(msg).setCancelable(false)
                .setPositiveButton(confirm, (d, w) -> {
                    act.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", act.getPackageName(), null)));
                    if (callback != null) { callback.onDialogConfirm(); }
                })
                .setNegativeButton(cancel, (d, w) -> {
                    if (callback != null) { callback.onDialogCancel(); }
                })
                .show();
    }
}
