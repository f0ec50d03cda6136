// Stand-in for the Axon engine's AxonBaseActivity, the activity that hosts the engine. No engine or
// GL view runs here: it publishes itself to the glue and does the window and process work.
package com.garneto.axonlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import com.garneto.axonlib.LogUtils;
import com.garneto.axonlib.PermissionUtils;
import com.garneto.axonlib.jni.AxonSystemHelper;

public class AxonBaseActivity extends Activity {

    public static AxonBaseActivity gActivity;
    public static Context gContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gActivity = this;
        gContext = this;
        fullScreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AxonSystemHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // The engine rebuilds its GL surface here; the stand-in has none.
    public void reloadOpenGL() {
        LogUtils.d("reloadOpenGL: no GL surface in the stand-in");
    }

    public void fullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Starts this activity again in a fresh task, which closes the current one.
    public void restartApp() {
        startActivity(new Intent(this, getClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void killApp(boolean restartEnabled) {
        if (restartEnabled) {
            restartApp();
            return;
        }
        finish();
        Process.killProcess(Process.myPid());
    }
}
