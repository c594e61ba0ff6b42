/*
 * Push client stand-in (the push client is not served here): receives a fired local alarm, shows its
 * title and message as a notification and sets a repeating alarm again. While the app is in front a
 * message is shown only when setForceShowMsgOnFront(true) was called.
 */
package com.netease.pushclient;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.push.utils.NotifyMessage;

public class PushClientReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_push";
    private boolean forceShowMsgOnFront;

    public void setForceShowMsgOnFront(boolean force) {
        forceShowMsgOnFront = force;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NativePushManager.ACTION_ALARM.equals(intent.getAction())) {
            return;
        }
        String id = intent.getStringExtra(NativePushManager.EXTRA_ID);
        onReceiveNotifyMessage(context, new NotifyMessage(intent.getStringExtra(NativePushManager.EXTRA_TITLE),
                intent.getStringExtra(NativePushManager.EXTRA_MSG)));
        NativePushManager.alarmFired(id);
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        if (state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && !forceShowMsgOnFront) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int defaults = (PushManager.sound ? Notification.DEFAULT_SOUND : 0)
                | (PushManager.vibrate ? Notification.DEFAULT_VIBRATE : 0);
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(notifyMessage.getTitle())
                .setContentText(notifyMessage.getMessage())
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
        nm.notify(notifyMessage.getTitle() + "|" + notifyMessage.getMessage(), 0, notification);
    }
}
