/*
 * Robolectric tests that drive the static AxonSystemHelper calls against a set-up AxonBaseActivity
 * and check what they do through shadows. They cover scheduled alarms and posted notifications,
 * dialogs built from semicolon-separated strings, the edit-box dialog and its pause behaviour, and
 * the restart, kill and reload requests. The dialog and app-control calls take effect only after
 * shadowMainLooper is idled.
 */
package com.garneto.axonlib.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garneto.axonlib.R;
import com.garneto.axonlib.base.Axon3dEditBoxDialog;
import com.garneto.axonlib.base.AxonBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AxonSystemHelperTest {

    private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_FULLSCREEN;
    private ActivityController<AxonBaseActivity> controller;
    private AxonBaseActivity act;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AxonBaseActivity.class).setup();
        act = controller.get();
    }

    /**
     * Picks the first alarm with the given repeat interval; get throws if none matches, which
     * fails the test.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm(List<ShadowAlarmManager.ScheduledAlarm> alarms, long interval) {
        return alarms.stream().filter(a -> a.getIntervalMs() == interval).findFirst().get();
    }

    @Test
    public void notificationsAreScheduledRemovedAndShownWithTheAxonView() {
        ShadowAlarmManager am = shadowOf(act.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis();
        // Id 7, with a 3600-second delay and the flag set, is expected as a daily repeating alarm.
        // Ids 8 and 9, each with 60 seconds, map to a weekly interval for 2 and to no repeat for
        // 0.
        AxonSystemHelper.createNotification(7, 3600, "Energy", "full", true);
        AxonSystemHelper.createNotificationEx(8, 60, "Chest", "ready to open", 2);
        AxonSystemHelper.createNotificationEx(9, 60, "Daily", "reward", 0);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = am.getScheduledAlarms();
        assertEquals(3, alarms.size());
        ShadowAlarmManager.ScheduledAlarm daily = alarm(alarms, 24 * 3600 * 1000L), weekly = alarm(alarms, 7 * 24 * 3600 * 1000L);
        assertEquals(AlarmManager.RTC, daily.getType());
        // The first trigger lies between 3600 and 3660 seconds after now, which leaves 60 seconds
        // for the call itself.
        assertTrue(daily.getTriggerAtMs() - now >= 3600 * 1000L && daily.getTriggerAtMs() - now < 3660 * 1000L);
        assertTrue(weekly.getTriggerAtMs() - now < 120 * 1000L);
        // This is the one-shot alarm of id 9.
        assertEquals(0, alarm(alarms, 0).getIntervalMs());

        AxonSystemHelper.removeNotification(7);
        // Removing id 7 cancels its alarm and leaves the other two.
        assertEquals(2, am.getScheduledAlarms().size());
        assertFalse(am.getScheduledAlarms().contains(daily));

        // Firing the weekly alarm should post notification 8; idle lets any main-looper work from
        // the broadcast finish before the checks.
        am.fireAlarm(weekly);
        shadowMainLooper().idle();
        Notification n = shadowOf(act.getSystemService(NotificationManager.class)).getNotification(8);
        assertEquals(R.layout.axon_notification, n.contentView.getLayoutId());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        // Inflating the RemoteViews lets the test read back the title, content and time texts.
        View v = n.contentView.apply(act, null);
        assertEquals("Chest", ((TextView) v.findViewById(R.id.title)).getText().toString());
        assertEquals("ready to open", ((TextView) v.findViewById(R.id.content)).getText().toString());
        // The time is two digits, a colon and two digits, as in 09:05.
        assertTrue(((TextView) v.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));

        AxonSystemHelper.removeNotification(8);
        // Removing id 8 also takes the posted notification off the manager.
        assertEquals(0, shadowOf(act.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void settingAndCloseDialogsTakeTheirTextsFromTheString() {
        // The string splits at ';' into the message, the positive text and the negative text.
        AxonSystemHelper.showAppSettingDialog("Storage is needed;Allow;Deny");
        shadowMainLooper().idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage is needed", shadowOf(d).getMessage().toString());
        assertEquals("Deny", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        // The positive button starts an activity with the application-details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        // an empty cancel text is still a third field
        AxonSystemHelper.showAppSettingDialog("Storage is needed;Allow;");
        shadowMainLooper().idle();
        assertEquals("", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        int shown = ShadowDialog.getShownDialogs().size();
        // A null string shows no dialog at all, so the count of shown dialogs stays the same.
        AxonSystemHelper.showAppSettingDialog(null);
        shadowMainLooper().idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // showAppCloseDialog is private: native code reaches it; the handler message is its path
        AxonSystemHelper.sHandler.sendMessage(Message.obtain(AxonSystemHelper.sHandler, 0x0C, "Leave?;Yes;No"));
        shadowMainLooper().idle();
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        // The close dialog's positive button kills the process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void editBoxShowsTextClosesOnPauseIntoFullScreenAndSendsResultToNative() {
        AxonSystemHelper.showEditTextDialog("Hero", 0, 0, 1, 12);
        shadowMainLooper().idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Axon3dEditBoxDialog && d.isShowing());
        // The dialog's content holds one row. Its first child is the EditText with the given text,
        // and its second is clicked further down to submit.
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Hero", ((EditText) row.getChildAt(0)).getText().toString());

        // Clearing the flags first makes the later check prove that pausing sets full screen
        // again.
        act.getWindow().getDecorView().setSystemUiVisibility(0);
        // Pausing the activity closes the edit box.
        controller.pause();
        shadowMainLooper().idle();
        assertFalse(d.isShowing());
        assertEquals(FULL_SCREEN, act.getWindow().getDecorView().getSystemUiVisibility() & FULL_SCREEN);

        controller.resume();
        AxonSystemHelper.showEditTextDialog("Hero", 0, 0, 1, 12);
        shadowMainLooper().idle();
        row = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        row.getChildAt(1).performClick();
        // the result goes on to the engine's library, which is not loaded here
        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class, () -> shadowMainLooper().idle());
        assertTrue(e.getMessage().contains("nativeSetEditTextDialogResult"));
    }

    @Test
    public void restartKillAndReloadGoThroughTheHandlerToTheActivity() {
        AxonSystemHelper.restartApp();
        shadowMainLooper().idle();
        Intent restart = shadowOf(act).getNextStartedActivity();
        assertEquals(AxonBaseActivity.class.getName(), restart.getComponent().getClassName());
        // With CLEAR_TASK set, the new task replaces the old one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        AxonSystemHelper.killApp(true);
        shadowMainLooper().idle();
        assertEquals(restart.getComponent(), shadowOf(act).getNextStartedActivity().getComponent());
        // killApp(true) restarts through the same component and leaves the process alive. This
        // must be checked before killApp(false), since ShadowProcess keeps the killed mark.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        AxonSystemHelper.reloadOpenGL();
        shadowMainLooper().idle();
        // reloadOpenGL is seen only through a log line under the tag axon.
        assertTrue(ShadowLog.getLogsForTag("axon").stream().anyMatch(l -> l.msg.startsWith("reloadOpenGL")));

        AxonSystemHelper.killApp(false);
        shadowMainLooper().idle();
        // killApp(false) finishes the activity and kills the process.
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
