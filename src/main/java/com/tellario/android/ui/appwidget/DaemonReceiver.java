/*
 * Broadcast receiver that, for any broadcast it gets, starts DiaryWidgetService.
 */
package com.tellario.android.ui.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class  DaemonReceiver extends BroadcastReceiver {
    private static final String TAG = "DaemonReceiver";
    public static final String ACTION_DAEMON_RECEIVER = "com.tellario.diary.appwidget.action.DAEMON_RECEIVER";
    public static final String PERMISSION_APPWIDGET = "com.tellario.diary.appwidget.permission.APP_WIDGET";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is only logged; every action leads to the same service start.
        Log.d(TAG, "Global receiver, action: " + intent.getAction());
        Intent service = new Intent();
        service.setClass(context, DiaryWidgetService.class);
        // This starts DiaryWidgetService with an explicit intent that carries no extras.
        context.startService(service);
    }
}
