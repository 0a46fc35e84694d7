/*
 * Builds and shows simple auto-cancelling notifications with the launcher icon. showNotification
 * wraps an Intent supplied by the caller as either a broadcast or an activity PendingIntent.
 * showXgNotification builds an ACTION_HANDLE_PUSH broadcast carrying the title and the custom JSON
 * as extras. Both methods use request code 0 with FLAG_UPDATE_CURRENT and notification id 1, so a
 * new notification replaces the previous one and its extras overwrite those of a matching pending
 * intent.
 */
package com.lannovo.girldiary.push.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lannovo.girldiary.R;

public final class CustomNotifyManager  {
    public static final String ACTION_HANDLE_PUSH = "com.lannovo.girldiary.action_handle_push";

    public static void showNotification(Context context, String title, String content, Intent intent, boolean receiver) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(0);
        Notification notification = builder.build();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context, and
        // it is added to the caller's intent in the broadcast case too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent;
        // When receiver is true, a tap sends the intent as a broadcast; when it is false, a tap
        // launches it as an activity.
        if (receiver) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

    public static void showXgNotification(Context context, String title, String message, String customContent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(0);
        Notification notification = builder.build();
        Intent intent = new Intent(ACTION_HANDLE_PUSH);
        intent.putExtra("extra_title", title);
        // These extra keys match the ones ActionReceiver reads, so a tap reaches its handling when
        // that receiver is registered for ACTION_HANDLE_PUSH.
        intent.putExtra("extra_push_custom_data",customContent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }
}
