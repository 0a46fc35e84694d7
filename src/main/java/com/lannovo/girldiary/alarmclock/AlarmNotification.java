/*
 * Posts a dismissable status-bar notification for an alarm. The title falls back to the app name
 * and the text to an empty string. Tapping it opens MainActivity and clears the notification.
 */
package com.lannovo.girldiary.alarmclock;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lannovo.girldiary.R;
import com.tellario.android.model.alarm.BaseAlarm;
import com.selritra.color.ui.activity.MainActivity;

/**
 * 闹钟通知
 */

public class AlarmNotification {


    /**
     * 在通知栏弹出一个通知
     *
     * @param context
     * @param alarm
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showLowPriorityNotification(Context context, BaseAlarm alarm) {

        // Null context or alarm makes this a silent no-op.
        if (context == null || alarm == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setContentTitle(TextUtils.isEmpty(alarm.getTitle()) ? context.getResources().getString(R.string.app_name) : alarm.getTitle())
                .setContentText(TextUtils.isEmpty(alarm.getContent()) ? "" : alarm.getContent())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(false)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0))
                .setAutoCancel(true);

        Notification notification;
        // build() exists from Jelly Bean on; older platforms need the getNotification method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.getNotification();
        }

        // The fixed id 0 means each new alarm notification replaces the one before it, so they do
        // not stack.
        nm.notify(0, notification);


    }
}
