// Stand-in for the Axon engine's NotificationReceiver: shows the notification that an alarm set by
// AxonSystemHelper brings.
package com.garneto.axonlib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garneto.axonlib.jni.AxonSystemHelper;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("AXON_GAME_SHOW_NOTIFICATION".equals(intent.getAction())) {
            AxonSystemHelper.showNotification(context, intent.getIntExtra("notificationId", 0),
                    intent.getStringExtra("title"), intent.getStringExtra("content"));
        }
    }
}
