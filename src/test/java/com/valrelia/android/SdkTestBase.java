package com.valrelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.activity.NoticeActivity;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.CollectApiTask;
import com.valrelia.android.callbacklistener.AccountCallBackListener;
import com.valrelia.android.callbacklistener.CallbackListener;
import com.valrelia.android.callbacklistener.ExitCallbackListener;
import com.valrelia.android.callbacklistener.OrderCallbackListener;
import com.valrelia.android.callbacklistener.ValreLiaError;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the host game's part of the SDK under Robolectric: ValreLia.initialize against the account
 * server stand-in, the SDK's blocking calls on their own threads while the test runs the main
 * looper, and each screen the SDK starts built from its intent for the test to drive. Before each
 * test it drops what a real process creates once: the ValreLia singleton, the collect thread
 * (startable once: once started it sits out later tests), the lock and result maps, the config
 * flag and the pay key.
 */
public abstract class SdkTestBase extends ServerTestBase {
    protected ValreLia sdk;
    private static Thread collectThread;

    @Before
    public void resetProcess() throws Exception {
        // The singleton is dropped so initialize builds a new one for this test.
        setStatic(ValreLia.class, "mInstance", null);
        setStatic(CollectApiTask.class, "collectApiTask", null);
        Field thread = CollectApiTask.class.getDeclaredField("mThread");
        thread.setAccessible(true);
        // The real thread is kept here so the @After method can put it back.
        collectThread = (Thread) thread.get(null);
        // A thread that has started cannot start again; an unstarted Thread lets this test's init
        // start one without throwing.
        if (collectThread.getState() != Thread.State.NEW) {
            thread.set(null, new Thread()); // a stand-in for this test; the one started stays for later
        }
        // a device up for a while: Robolectric's clock starts near 0, where a first tap looks like a double tap
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Static maps outlive a test; entries left from the previous test would carry over
        // otherwise.
        ValreLiaHelper.lockMap.clear();
        ValreLiaHelper.resultMap.clear();
        // startSdk waits for this flag; left true from an earlier test, it would return before
        // this test's config arrives.
        CalravikAuthApiConfig.isCompleteConfig = false;
        Field payKey = CalravikAuthApiConfig.class.getDeclaredField("payKey");
        payKey.setAccessible(true);
        // Cleared for the same reason: startSdk waits for this test's pay key.
        payKey.set(CalravikAuthApiConfig.sharedConfig(), null);
    }

    @After
    public void restoreCollectThread() throws Exception {
        // Put back so the next test's reset finds the started thread and sets it aside again.
        setStatic(CollectApiTask.class, "mThread", collectThread);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** ValreLia.initialize as a game calls it; waits until config, pay config and switches have come in. */
    protected ValreLia startSdk() {
        // Callbacks go to the main looper, which runs only when the test idles it.
        sdk = ValreLia.initialize(true, activity, "1001", "1", "1", "1", new Handler(Looper.getMainLooper()));
        String base = "http://127.0.0.1:" + server.getListeningPort();
        // The service URL must carry this test's port; each test's server gets a new port, so a
        // value stored by an earlier test never matches.
        waitFor(() -> CalravikAuthApiConfig.isCompleteConfig && CalravikAuthApiConfig.sharedConfig().payKey() != null
                && Utils.getUrlOfCustomService(activity).startsWith(base));
        return sdk;
    }

    /** login() through the notice and the login screen with this account; returns the listener's bundle. */
    protected Bundle accountLogin(String username, String pwd) {
        Listener l = new Listener();
        sdk.login(l);
        submitLogin(loginScreen(), username, pwd);
        return l.success();
    }

    /** Fills the login screen's account form and taps its login button. */
    protected static void submitLogin(Login_RegActivity login, String username, String pwd) {
        type(view(login, "valrelia_edit_username_login"), username);
        type(view(login, "valrelia_edit_password_login"), pwd);
        click(view(login, "valrelia_buttonLogin"));
    }

    /** After login(): waits for the server's notice, taps its OK and returns the login screen the SDK starts. */
    protected Login_RegActivity loginScreen() {
        NoticeActivity notice = nextActivity(NoticeActivity.class);
        TextView content = view(notice, "valrelia_id_notice_content");
        waitFor(content::isShown);
        // The notice must show the text the server sent.
        assertEquals(server.noticeContent, content.getText().toString());
        click(view(notice, "valrelia_id_notice_btn"));
        return nextActivity(Login_RegActivity.class);
    }

    /** Waits for the next activity the SDK starts, checks its class and builds it (create, start, resume). */
    protected <T extends Activity> T nextActivity(Class<T> cls) {
        return controller(cls).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> cls) {
        Intent intent = nextIntent();
        // Fails when the SDK started a different screen than the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume so its views can be found and
        // clicked.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once; the array carries it out of the lambda.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks a view the user can see (a check box toggles), then runs the main looper. */
    protected static void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        // A check box can toggle without a click listener, so performClick returning false is
        // accepted for it.
        assertTrue("nothing listens: " + view, view.performClick() || view instanceof CompoundButton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on a view that reacts to touches rather than clicks. */
    protected static void tap(View view) {
        assertTrue("not shown: " + view, view.isShown());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down time and event time 0, at point (1, 1), with no meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the drop-down shown last (remembered accounts, country codes). */
    protected static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no drop-down shown", popup != null && popup.isShowing());
        // Both drop-downs, remembered accounts and country codes, use this list id.
        return (ListView) popup.getContentView().findViewById(CalravikSDKR.id.valrelia_pop_tel_code_listview);
    }

    /** Picks a row of the drop-down shown last. */
    protected static void pick(int position) {
        ListView list = popupList();
        // The row view is built from the adapter; the row id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(EditText edit, String text) {
        assertTrue("not shown: " + edit, edit.isShown());
        // Text watchers react to setText; idling runs whatever they post.
        edit.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue("not finished: " + from, from.isFinishing());
        // The finished screen's own intent goes back with its result, so the receiver sees the
        // request it started the screen with.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity a, String idName) {
        // Ids are looked up by name at runtime; 0 means the layout has no such id.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        assertTrue("no id " + idName, id != 0);
        return (T) a.findViewById(id);
    }

    /** Records what the SDK tells the game: the methods called, in order, and their arguments. */
    public static class Listener implements CallbackListener, OrderCallbackListener, ExitCallbackListener, AccountCallBackListener {
        /**
         * The SDK may call from worker threads while the test thread reads, so the list is
         * copy-on-write and the fields volatile.
         */
        public final List<String> calls = new CopyOnWriteArrayList<String>();
        public volatile Bundle bundle;
        public volatile ValreLiaError error;
        public volatile String outTradeNo, bsTradeNo;

        public void onSuccess(Bundle b) {
            bundle = b;
            calls.add("onSuccess");
        }

        public void onFailed(ValreLiaError e) {
            error = e;
            calls.add("onFailed");
        }

        public void onError(ValreLiaError e) {
            error = e;
            calls.add("onError");
        }

        public void onSuccess(String out, String bs) {
            outTradeNo = out;
            bsTradeNo = bs;
            calls.add("onSuccess");
        }

        public void onFailed(String out, ValreLiaError e) {
            outTradeNo = out;
            onFailed(e);
        }

        public void onError(String out, ValreLiaError e) {
            outTradeNo = out;
            onError(e);
        }

        public void onExit() {
            calls.add("onExit");
        }

        public void onAccountInvalid() {
            calls.add("onAccountInvalid");
        }

        /** Runs the main looper until the first call comes; returns this. */
        public Listener await() {
            waitFor(() -> !calls.isEmpty());
            return this;
        }

        /** Waits and checks that the call succeeded; returns its bundle. */
        public Bundle success() {
            await();
            // Only the first call counts; on failure the message shows the error.
            assertEquals("" + error, "onSuccess", calls.get(0));
            return bundle;
        }
    }
}
