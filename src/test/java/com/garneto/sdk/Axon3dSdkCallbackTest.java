/*
 * Exercises the game SDK callback under Robolectric in three areas: permission results fed to the
 * base activity, the exit dialog, and calls that read tab-separated parameter files from the SDK's
 * writable path. setUp builds a resumed base activity and registers a fresh callback on it with
 * initThirdSdkCallback before any other call. Results are read from the Android log, the shown
 * dialogs, the started intents and whether the process was killed. Parameter tests write their
 * file first and then invoke the callback, so each call reads what the test has just written.
 */
package com.garneto.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.garneto.axonlib.AxonUtils;
import com.garneto.axonlib.base.AxonBaseActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Axon3dSdkCallbackTest {

    /**
     * The exact log text doInit writes on the axon3d tag when it skips initialisation for lack of
     * permissions.
     */
    private static final String INIT_SKIPPED = "初始化取消, 因为权限不够";
    private AxonBaseActivity act;
    private Axon3dSdkCallback cb;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(AxonBaseActivity.class).setup().get();
        cb = new Axon3dSdkCallback();
        cb.initThirdSdkCallback(act);
    }

    /**
     * True when any captured line for the tag has exactly this text. ShadowLog keeps earlier lines
     * of the same test, so an old line can still match after a later call.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * Writes n fields: the numbers 1 to n-1, each followed by a tab, then last. For n = 3 and last
     * "x" the file holds "1\t2\tx". This lets a test build a record exactly n fields long, or one
     * field short.
     */
    private static void params(String file, int n, String last) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < n; i++) { sb.append(i).append('\t'); }
        FileUtils.writeStringToFile(new File(AxonUtils.getAxonWritablePath(), file), sb + last, StandardCharsets.UTF_8);
    }

    /**
     * Idling the main looper after the click runs any work the click posts before the assertions
     * look at it.
     */
    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowMainLooper().idle();
    }

    @Test
    public void startupDenialShowsOneDeniedForeverDialogAndStartupGrantEnablesInit() {
        String[] perms = {READ_EXTERNAL_STORAGE, READ_PHONE_STATE};
        // No permission result has arrived yet, so doInit skips.
        cb.doInit(act, new Message());
        assertTrue(logged("axon3d", INIT_SKIPPED));

        // Denying both startup permissions under the startup request code shows exactly one
        // dialog. Its message lists the denied permissions after a colon, one per line, in the
        // order they were requested.
        act.onRequestPermissionsResult(Axon3dSdkCallback.PERMISSION_ONCREATE, perms, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().endsWith(":\n存儲空間\n手機"));
        // Cancelling the startup dialog kills the process, unlike cancelling the later-denial
        // dialog in the next test.
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Without clearing, the skip line from the first doInit would still satisfy logged and
        // hide whether this doInit skipped.
        ShadowLog.clear();
        act.onRequestPermissionsResult(Axon3dSdkCallback.PERMISSION_ONCREATE, perms, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        cb.doInit(act, new Message());
        assertFalse(logged("axon3d", INIT_SKIPPED));
    }

    @Test
    public void laterDenialNamesThePermissionCancelKeepsAppConfirmOpensSettings() {
        // A grant under request code 1 does not enable init. Only the startup request code's
        // grant, as in the test above, does.
        act.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_GRANTED});
        cb.doInit(act, new Message());
        assertTrue(logged("axon3d", INIT_SKIPPED));

        // A later denial names only the denied permission, and cancelling it leaves the process
        // alive.
        act.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().endsWith(":\n麥克風"));
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // the dialog was dismissed, so the next denial shows it again
        act.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().endsWith(":\n存儲空間"));
        // Confirming both opens the app details settings screen and kills the process.
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitDialogConfirmKillsCancelDoesNot() {
        // The exit dialog's negative button keeps the process running.
        cb.onExit(act, new Message());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("離開遊戲?", shadowOf(d).getTitle().toString());
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // A fresh onExit is needed for the confirm path, since the first dialog was answered by
        // the cancel click.
        cb.onExit(act, new Message());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void doExitSendsMessage8() {
        cb.doExit(act, new Message());
        // Results are logged on the axon tag as "sdk message <what> arg1 <result>". doExit sends
        // what 8 with arg1 0.
        assertTrue(logged("axon", "sdk message 8 arg1 0"));
    }

    @Test
    public void submitExtendDataNeeds12FieldsAndType5TracksTutorial() throws IOException {
        List<Pair<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().events;
        // The size before the call lets the test see whether this call added an event.
        int n = events.size();
        // Eleven fields is one short: the call answers message 16 with arg1 -1 and records no
        // event.
        params("extendData.txt", 11, "5");
        cb.doSubmitExtendData(act, new Message());
        assertTrue(logged("axon", "sdk message 16 arg1 -1"));
        assertEquals(n, events.size());

        // A twelve-field record whose eleventh field is 5 records af_tutorial_completion as the
        // next event, at index n.
        FileUtils.writeStringToFile(new File(AxonUtils.getAxonWritablePath(), "extendData.txt"),
                "1\tr1\t10\t0\ts1\t0\t100\t2\tServer 1\tHero\t5\text", StandardCharsets.UTF_8);
        cb.doSubmitExtendData(act, new Message());
        assertEquals("af_tutorial_completion", events.get(n).first);
    }

    @Test
    public void payNeeds13FieldsAndTakesItemIdFromExtraInfo() throws IOException {
        // Twelve fields are refused with message 10, arg1 -1. With thirteen fields and the last
        // one holding "order=9;item=gems_60", the call logs the item entry's value, gems_60.
        params("payinfo.txt", 12, "order=9;item=gems_60");
        cb.doPay(act, new Message());
        assertTrue(logged("axon", "sdk message 10 arg1 -1"));

        params("payinfo.txt", 13, "order=9;item=gems_60");
        cb.doPay(act, new Message());
        assertTrue(logged("axon", "itemId===gems_60"));
    }
}
