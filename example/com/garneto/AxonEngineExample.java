/*
 * Each step hands the engine glue what its native side would, in an order the code fixes: the
 * activity built by Robolectric is the one the SDK callback, the permission answer and the system
 * services all use. The permission grant is delivered before doInit, and payinfo.txt is written
 * into the engine's writable path just before doPay. Notification, web view and phone server are
 * then driven through static helpers, each checked through Robolectric's shadows rather than a
 * real screen or system service.
 */
package com.garneto;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Message;
import android.widget.TextView;

import com.garneto.axonlib.AxonPhoneServer;
import com.garneto.axonlib.AxonUtils;
import com.garneto.axonlib.R;
import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.jni.AxonSystemHelper;
import com.garneto.axonlib.jni.AxonWebViewHelper;
import com.garneto.sdk.Axon3dSdkCallback;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// The Axon engine's part, played as its native code would: starts the engine activity (stand-in),
// hands the game's SDK callback its permission answer and a payment, schedules a notification,
// opens a web page and serves the writable folder on 127.0.0.1. Prints what the glue does.
// mvn -B test-compile exec:java -Dexec.args=com.garneto.AxonEngineExample
@RunWith(RobolectricTestRunner.class)
public class AxonEngineExample {

    @Test
    public void run() throws Exception {
        // Routes android.util.Log output to stdout, so the glue's own log lines appear alongside
        // the example's prints.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume before it is handed to the
        // callback.
        AxonBaseActivity act = Robolectric.buildActivity(AxonBaseActivity.class).setup().get();

        Axon3dSdkCallback game = new Axon3dSdkCallback();
        game.initThirdSdkCallback(act);
        String[] perms = {READ_EXTERNAL_STORAGE, READ_PHONE_STATE};
        act.requestPermissions(perms, Axon3dSdkCallback.PERMISSION_ONCREATE);
        // Robolectric records the request without answering it, so the result is delivered
        // directly with the same request code and both permissions granted.
        act.onRequestPermissionsResult(Axon3dSdkCallback.PERMISSION_ONCREATE, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        game.doInit(act, new Message());
        // One tab-separated line, written as the engine's native side would leave it for the pay
        // call.
        FileUtils.writeStringToFile(new File(AxonUtils.getAxonWritablePath(), "payinfo.txt"),
                "ext\taddr\t12\tHero\tr1\ts1\tServer 1\tG100\tcb\tGems\t0.99\t60 gems\torder=G100;item=gems_60", StandardCharsets.UTF_8);
        game.doPay(act, new Message());

        AxonSystemHelper.createNotification(1, 0, "Energy full", "Come back and play", false);
        // The notification is scheduled through AlarmManager; its PendingIntent is fired by hand
        // instead of waiting for the alarm time.
        shadowOf(act.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // Sending only queues the broadcast on the main looper; idling runs it, so notification 1
        // is posted before it is read.
        shadowMainLooper().idle();
        // The notification's RemoteViews are inflated against the activity to read the title
        // view's text.
        TextView title = shadowOf(act.getSystemService(NotificationManager.class)).getNotification(1)
                .contentView.apply(act, null).findViewById(R.id.title);
        System.out.println("notification 1 shown: " + title.getText());

        AxonWebViewHelper.showWebView("https://example.com/");
        // Robolectric records started activities instead of launching them; this takes the web
        // view's intent and prints its "bundle" extra.
        System.out.println("web view started: " + shadowOf(act).getNextStartedActivity().getBundleExtra("bundle"));

        int port;
        // Port 0 asks the system for a free port; the socket closes at the end of the try so the
        // phone server can bind it.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        AxonPhoneServer.StartAxonPhoneServer(String.valueOf(port));
        System.out.println("phone server index: " + IOUtils.toString(new URL("http://127.0.0.1:" + port + "/"), StandardCharsets.UTF_8));
        AxonPhoneServer.StopAxonPhoneServer(null);
    }
}
