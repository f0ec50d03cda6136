/*
 * Bridges native code to Android UI and system services. Native-facing static methods mostly wrap
 * a request in a Message for sHandler, whose switch runs the matching dialog, activity or app
 * action on the handler's thread. The full-screen edit box sends its text back to native through
 * the native* methods as UTF-8 bytes. Local notifications are scheduled as AlarmManager broadcasts
 * to NotificationReceiver, keyed by the notification id, and are built here with a custom
 * RemoteViews layout when shown. The only shared state is sHandler and the current edit dialog.
 */
package com.garneto.axonlib.jni;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.garneto.axonlib.AxonUtils;
import com.garneto.axonlib.LogUtils;
import com.garneto.axonlib.R;
import com.garneto.axonlib.base.Axon3dEditBoxDialog;
import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.base.NotificationReceiver;
import com.garneto.axonlib.phone.PhoneInfoManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AxonSystemHelper {

    /**
     * The edit dialog most recently opened by _showEditBoxDialogFullScreen, kept so onPause can
     * close its keyboard and dismiss it; it is not cleared afterwards.
     */
    private static Axon3dEditBoxDialog mEditDialog;

    /**
     * Payload carried in Message.obj for code 0x0001, read by showDialog.
     */
    public static class DialogMessage {
        public String title;
        public String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Payload carried in Message.obj for code 0x0002; its fields are passed unchanged to the
     * Axon3dEditBoxDialog constructor and setters.
     */
    public static class EditBoxMessage {
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;

        public EditBoxMessage(String content, int inputMode, int inputFlag, int returnType, int maxLength) {
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }

    public static final int EDIT_FULL_SCREEN = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * every message below is handled on that thread. Codes not listed in the switch are ignored.
     */
    public static Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x0001:
                    showDialog(msg);
                    break;
                case 10:
                    AxonBaseActivity.gActivity.reloadOpenGL();
                    break;
                case 0x0002:
                    _showEditBoxDialogFullScreen(msg);
                    break;
                case 0x0003:
                    AxonBaseActivity.gActivity.fullScreen();
                    break;
                case 0x0004:
                    setEditTextDialogResult((String) msg.obj);
                    break;
                case 0x12:
                    changeEditTextDialog((String) msg.obj);
                    break;
                case 0x0005:
                    AxonBaseActivity.gActivity.restartApp();
                    break;
                case 0x0006:
                    AxonBaseActivity.gActivity.killApp(msg.arg1 == 1);
                    break;
                case 0x0C:
                    _showAppCloseDialog((String) msg.obj);
                    break;
                case 20:
                    _showAppSettingDialog((String) msg.obj);
                    break;
            }
        }
    };

    public static void init() {

    }

    public static void onResume() {
    }

    /**
     * Dismissing the edit dialog here also fires its dismiss listener, which posts 0x0003 to
     * restore full screen. The battery receiver is unregistered on every pause, whether or not a
     * dialog is open.
     */
    public static void onPause() {
        if (mEditDialog != null) {
            mEditDialog.closeKeyboard();
            mEditDialog.dismiss();
        }

        PhoneInfoManager.getInstance().unregisterBatteryReceiver();
    }

    private static void showDialog(Message msg) {
        // msg.obj must be a DialogMessage, or the cast throws. The Ok listener is empty, so
        // pressing it only dismisses the dialog.
        final DialogMessage dialogMessage = (DialogMessage) msg.obj;
        // From API 23 the device-default light alert theme is used; older versions pass theme
        // THEME_DEVICE_DEFAULT_LIGHT.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            AlertDialog dialog = new AlertDialog.Builder(AxonBaseActivity.gActivity,
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                    .setTitle(dialogMessage.title)
                    .setMessage(dialogMessage.message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }
        else {
            AlertDialog dialog = new AlertDialog.Builder(AxonBaseActivity.gActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(dialogMessage.title)
                    .setMessage(dialogMessage.message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
            dialog.show();
        }

    }

    private static void _showEditBoxDialogFullScreen(Message msg) {
        final EditBoxMessage editBox = (EditBoxMessage) msg.obj;
        // msg.arg1 is passed as the last constructor argument; showEditTextDialog never sets it,
        // so through that path it is 0.
        mEditDialog = new Axon3dEditBoxDialog(AxonBaseActivity.gActivity, editBox.content, editBox.inputMode, editBox.inputFlag, editBox.returnType, editBox.maxLength, msg.arg1);

        // Gives the dialog this handler so it can post messages back into the switch above.
        mEditDialog.setHandler(sHandler);
        // With cancel and outside-touch cancel turned off, the dialog closes only through its own
        // code or through onPause.
        mEditDialog.setCancelable(false);
        mEditDialog.setCanceledOnTouchOutside(false);
        mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Each dismissal, whatever caused it, posts 0x0003 so the activity returns to full
                // screen.
                Message msg = new Message();
                msg.what = 0x0003;
                sHandler.sendMessage(msg);
            }
        });

        mEditDialog.show();
        mEditDialog.setInputFlag(editBox.inputFlag);
        mEditDialog.setInputMode(editBox.inputMode);
        mEditDialog.setReturnType(editBox.returnType);
        mEditDialog.setMessage(editBox.content);
    }

    /**
     * Can be called from any thread; the dialog is built later, when sHandler handles code 0x0002.
     */
    public static void showEditTextDialog(String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        Message msg = new Message();
        msg.what = 0x0002;
        msg.obj = new EditBoxMessage(content, inputMode, inputFlag, returnType, maxLength);
        sHandler.sendMessage(msg);
    }

    native public static void nativeCloseTextInput(); // native通知关闭全屏编辑框

    /**
     * Reached through handler code 0x12 and passes the text to native as UTF-8 bytes. On an
     * encoding exception nothing is sent, and a null content throws before the try can help.
     */
    public static void changeEditTextDialog(String content) {
        try {
            nativeChangeEditTextDialog(content.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {

        }
    }

    native public static void nativeChangeEditTextDialog(byte[] content); // native通知更新编辑框
    native public static void nativeSetEditTextDialogResult(byte[] result); // 设置编辑框返回值
    native public static void nativeNotifyNetworkStateChange(int networkState, int wanType); // native通知网络变化
    native public static void nativeNotifyBatteryStateChange(int val); // native通知电池状态变化

    /**
     * Reached through handler code 0x0004. It hands the final text to native as UTF-8 bytes; on an
     * encoding exception the result is dropped without notice.
     */
    public static void setEditTextDialogResult(String result) {
        try {
            nativeSetEditTextDialogResult(result.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
        }

    }

    public static void restartApp() {
        Message msg = new Message();
        msg.what = 0x0005;
        sHandler.sendMessage(msg);
    }

    /**
     * The boolean travels in arg1 as 1 or 0, and the handler turns it back with msg.arg1 == 1.
     */
    public static void killApp(boolean restartEnabled) {
        Message msg = new Message();
        msg.what = 0x0006;
        if (restartEnabled) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 0;
        }

        sHandler.sendMessage(msg);
    }

    public static void createNotification(int iId, int delay, String title, String text, boolean repeat) {
        Context ctx = AxonBaseActivity.gActivity;
        _createNotification(ctx, iId, delay, title, text, repeat);
    }

    /**
     * Schedules a broadcast rather than posting a notification at once; NotificationReceiver gets
     * the id, title, content and repeat extras when the alarm fires.
     */
    private static void _createNotification(Context ctx, int iId, int delay, String title, String text, boolean repeat) {
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("AXON_GAME_SHOW_NOTIFICATION");
        intent.putExtra("notificationId", iId);
        intent.putExtra("title", title);
        intent.putExtra("content", text);
        intent.putExtra("repeat", repeat);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // delay is in seconds and is widened to long before multiplying, so delay 3600 gives a
        // trigger one hour from now without int overflow.
        long triggerAtTime = System.currentTimeMillis() + 1000L*delay;
        // The notification id is the request code, and FLAG_UPDATE_CURRENT is set. Scheduling
        // again with the same id reuses the same PendingIntent with the new extras, so the alarm
        // is replaced rather than added.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, iId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (repeat) {
            // RTC uses wall-clock time and does not wake the device. The interval is 86,400,000
            // ms, one day.
            am.setRepeating(AlarmManager.RTC, triggerAtTime, 24 * 60 * 60 * 1000, pi);// 类型，触发时间，触发间隔，操作
        } else {
            am.set(AlarmManager.RTC, triggerAtTime, pi);
        }
    }

    public static void createNotificationEx(int nId, int delay,
                                               final String title, final String text, int repeatType) {
        Context ctx = AxonBaseActivity.gActivity;
        _createNotificationEx(ctx, nId, delay, title, text, repeatType);
    }

    // repeatType 0 不重复 1 每天重复 2 每周重复
    private static void _createNotificationEx(Context ctx, int nId,
                                                 int delay, final String title, final String text, int repeatType) {
        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("AXON_GAME_SHOW_NOTIFICATION");
        intent.putExtra("notificationId", nId);
        intent.putExtra("title", title);
        intent.putExtra("content", text);
        intent.putExtra("repeat", repeatType != 0);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        long triggerAtTime = System.currentTimeMillis() + 1000L*delay;

        PendingIntent pi = PendingIntent.getBroadcast(ctx, nId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Any repeatType other than 0 or 1 is treated as weekly. 1 gives 86,400,000 ms; 2 or any
        // other non-zero value gives 604,800,000 ms, which still fits in an int.
        if (repeatType != 0) {
            long period;
            if (repeatType == 1) {
                period = 24 * 60 * 60 * 1000; // 每天
            } else {
                period = 7 * 24 * 60 * 60 * 1000; // 每周
            }
            am.setRepeating(AlarmManager.RTC, triggerAtTime, period, pi);// 类型，触发时间，触发间隔，操作
        } else {
            am.set(AlarmManager.RTC, triggerAtTime, pi);
        }
    }

    public static void removeNotification(int id) {
        Context ctx = AxonBaseActivity.gActivity;
        _removeNotification(ctx, id);
    }

    /**
     * Cancels both the shown notification and the pending alarm for the id. The Intent has no
     * extras, but alarm matching ignores extras, so the same action, receiver and request code
     * still find the PendingIntent built by either scheduling method.
     */
    public static void _removeNotification(Context ctx, int id) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);

        Intent intent = new Intent(ctx, NotificationReceiver.class);
        intent.setAction("AXON_GAME_SHOW_NOTIFICATION");
        PendingIntent pi = PendingIntent.getBroadcast(ctx, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * iId is the NotificationManager id, the same id removeNotification cancels.
     */
    public static void showNotification(Context ctx, int iId, String title, String text) {
        Notification notification = makeNotification(ctx, iId, title, text);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(iId, notification);
    }

    @SuppressLint("NewApi")
    private static Notification makeNotification(Context ctx, int iId, String title, String text) {
        // The custom layout fills the title, content and time views; the time is the moment the
        // notification is built, formatted as 24-hour HH:mm, for example 09:05.
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.axon_notification);
        views.setTextViewText(R.id.content, text);
        views.setTextViewText(R.id.title, title);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String hhmm = df.format(new Date());
        views.setTextViewText(R.id.time, hhmm);

        Notification notification = null;
        // From API 26 a channel is required, so the channel is registered before building.
        // Registering an existing channel id again does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(ctx);
            Notification.Builder builder = new Notification.Builder(ctx, AXON_CHANNEL_ID);
            Intent myIntent = new Intent(ctx, AxonBaseActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Every notification uses request code 0 for its tap intent, so all of them share one
            // PendingIntent that opens AxonBaseActivity with SINGLE_TOP.
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            builder.setSmallIcon(R.drawable.icon);
            builder.setTicker(title);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setCustomContentView(views);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
            Intent myIntent = new Intent(ctx, AxonBaseActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            builder.setSmallIcon(R.drawable.icon);
            builder.setTicker(title);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            // From API 24 the layout goes through setCustomContentView. Below that it is assigned
            // to the built notification's contentView field, so each API level gets exactly one of
            // the two paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(views);
            }
            notification = builder.build();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                notification.contentView = views;
            }

        }


        return notification;
    }

    /**
     * Channel id and name used by createNotificationChannel and by the API 26+ builder; changing
     * the id registers a new channel.
     */
    private static final String AXON_CHANNEL_ID = "axon_hero_channel_1";
    private static final String AXON_CHANNEL = "axon_hero_channel";

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(final Context context) {
        // IMPORTANCE_HIGH lets these notifications make a sound and appear as heads-up on API 26
        // and later.
        NotificationChannel channel = new NotificationChannel(AXON_CHANNEL_ID, AXON_CHANNEL, NotificationManager.IMPORTANCE_HIGH);
        getManager(context).createNotificationChannel(channel);
    }

    private static NotificationManager getManager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts code 10 so the activity reloads OpenGL on the handler's thread rather than on the
     * caller's.
     */
    public static void reloadOpenGL() {
        sHandler.sendEmptyMessage(10);
    }

    private static void _showAppCloseDialog(String callBackString) {
        AxonUtils.showAppCloseDialog(AxonBaseActivity.gActivity, callBackString);
    }

    private static void showAppCloseDialog(String callBackString) {
        Message msg = new Message();
        msg.what = 0x0C;
        msg.obj = callBackString;
        sHandler.sendMessage(msg);


    }

    public static void showAppSettingDialog(String callBackString) {
        Message msg = new Message();
        msg.what = 20;
        msg.obj = callBackString;
        sHandler.sendMessage(msg);
    }

    /**
     * callBackString must hold at least three fields separated by semicolons, or param[1] or
     * param[2] throws. The limit -1 keeps trailing empty fields, so "a;b;" still yields three
     * elements, the last one empty. Only a null string is caught and logged.
     */
    public static void _showAppSettingDialog(String callBackString) {
        if (callBackString == null) {
            LogUtils.e("_showAppSettingDialog参数错误！！");
            return;
        }
        String[] param = callBackString.split(";", -1);
        AxonUtils.showAppSettingDialog(param[0], param[1], param[2], null);
    }


}
