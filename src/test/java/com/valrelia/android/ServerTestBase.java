package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.valrelia.android.api.ValreLiaAuthApi;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.server.AccountServer;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Starts the account server stand-in on a free port for each test, points the SDK's setting
 * (meta-data valrelia_server_url) at it and loads the SDK's classes as ValreLia.initialize does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AccountServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back with getListeningPort().
        server = new AccountServer(0);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // The URL is set before the activity is built and the SDK classes are loaded.
        pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalravikSDKR.init(activity.getApplicationContext());
        ValreLiaExceptionCode.init();
        ValreLiaLoader.loadClasses(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void pointAt(AccountServer server) {
        pointAt("http://127.0.0.1:" + server.getListeningPort());
    }

    /** Sets the setting at runtime, in the package manager's copy of the manifest's meta-data. */
    protected static void pointAt(String url) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ValreLiaAuthApi.SERVER_URL, url);
    }

    /** Starts a task the way the screens do and waits for its bundle: "code" 1, or "e_code" and "message". */
    protected static Bundle await(Consumer<TaskCallBackListener> start) {
        // A one-element array lets the callback hand its bundle to this method.
        final Bundle[] result = new Bundle[1];
        start.accept(new TaskCallBackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Bundle args) {
                result[0] = args;
            }

            @Override
            public void onFailed(Bundle args) {
                result[0] = args;
            }

            @Override
            public void onFinish() {
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Runs the main looper until done holds (60 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        // Wall-clock time, since Robolectric's SystemClock moves only when advanced.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the main-thread work that background tasks post; the sleep gives those
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers tel (country id 3) through the phone-code and register tasks; returns the uid. */
    protected String register(String tel, String pwd) {
        // Code 1 means the phone code was sent.
        assertEquals(1, await(l -> ValreLiaLoader.apiHelper.doGetPhoneCaptcha(tel, "", "3", "", l)).getInt("code"));
        Bundle reg = await(l -> ValreLiaLoader.apiHelper.doRegTel(tel, "3", "Nick", server.smsCode(tel), pwd, l));
        assertEquals(reg.getString("message"), 1, reg.getInt("code"));
        // The register reply carries the new uid under "request".
        return reg.getString("request");
    }
}
