// Stand-in for the Axon engine's PermissionUtils: hands the system's permission answers to the
// callback the game sets.
package com.garneto.axonlib;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public interface PermissionCallback {
        void onPermissionDeniedForever(int requestCode, String permission);

        void onPermissionDenied(int requestCode, String permission);

        void onPermissionConfirmed(int requestCode, String permission);
    }

    private static PermissionCallback sCallback;

    public static void setPermissionCallback(PermissionCallback callback) {
        sCallback = callback;
    }

    // Called by AxonBaseActivity; a denial the system will not ask about again is denied forever.
    public static void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        if (sCallback == null) { return; }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                sCallback.onPermissionConfirmed(requestCode, permissions[i]);
            } else if (act.shouldShowRequestPermissionRationale(permissions[i])) {
                sCallback.onPermissionDenied(requestCode, permissions[i]);
            } else {
                sCallback.onPermissionDeniedForever(requestCode, permissions[i]);
            }
        }
    }
}
