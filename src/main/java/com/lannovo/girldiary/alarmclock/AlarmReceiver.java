/*
 * Handles alarm broadcasts off the main thread while a partial wake lock keeps the device awake.
 * An alert action first filters by time windows compared as "HH:mm" strings. It then shows either
 * a status-bar notification or a full-screen alert activity. Kill and done actions instead stop
 * the alarm through the handler that matches its type. Intents without a parcelable alarm extra
 * are ignored.
 */
package com.lannovo.girldiary.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.tellario.android.account.AccountManager;
import com.tellario.android.component.Alarms;
import com.tellario.android.model.alarm.Alarm;
import com.tellario.android.model.alarm.BaseAlarm;
import com.tellario.android.model.alarm.PeriodAlarm;
import com.tellario.android.model.alarm.WaterAlarm;
import com.selritra.color.ui.activity.AlarmAlertActivity;
import com.tellario.android.utils.Pref;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Hold a wake lock until the async task finishes
        final PowerManager.WakeLock wl = AlarmAlertWakeLock.createPartialWakeLock(context);
        // The lock is taken before posting and released after handleIntent returns, so the device
        // stays awake for the whole background task.
        wl.acquire();

        AsyncHandler.post(new Runnable() {
            @Override public void run() {
                handleIntent(context, intent);
                wl.release();
            }
        });
    }

    private void handleIntent(Context context, Intent intent) {

        BaseAlarm alarm = null;
        if (intent.hasExtra("intent.extra.alarm_raw")) {
            alarm = intent.getParcelableExtra("intent.extra.alarm_raw");
        }
        if (alarm == null) {
            return;
        }

        // The case labels compare whole action strings, so an action that matches none falls to
        // default and does nothing.
        switch (intent.getAction()) {
            case "com.lannovo.girldiary.android.ALARM_ALERT":
                if (alarm instanceof PeriodAlarm) {
                    // The global push window is stored per user under keys suffixed with the user
                    // id, defaulting to 09:00-22:00.
                    String globalStartTime = Pref.get("push_time").getString("start_time" + AccountManager.INSTANCE.getUserId(), "09:00");
                    String globalEndTime = Pref.get("push_time").getString("end_time" + AccountManager.INSTANCE.getUserId(), "22:00");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String nowTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                    // Zero-padded "HH:mm" strings sort the same as times, so compareTo works as a
                    // time comparison; "08:30" sorts before "09:00".
                    int startResult = nowTime.compareTo(globalStartTime);
                    int endResult = nowTime.compareTo(globalEndTime);
                    // A period alarm must fall inside both windows, with all ends inclusive. At
                    // 21:45 with the global window 09:00-22:00 and the alarm's window 10:00-21:00,
                    // the alarm's end check is positive, so no alert is shown.
                    if (startResult >= 0 && endResult <= 0) {
                        int startTimeResult = nowTime.compareTo(((PeriodAlarm) alarm).getStartTime());
                        int endTimeResult = nowTime.compareTo(((PeriodAlarm) alarm).getEndTime());
                        if (startTimeResult < 0 || endTimeResult > 0) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (alarm instanceof WaterAlarm) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                    String nowTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                    int startResult = nowTime.compareTo(((WaterAlarm) alarm).getStartTime());
                    int endResult = nowTime.compareTo(((WaterAlarm) alarm).getEndTime());
                    if (startResult < 0 || endResult > 0) {
                        return;
                    }
                }

                // 未指定通知类型时默认使用通知栏
                String notifytype = "N";

                if (intent.hasExtra("intent.extra.notifytype")) {
                    notifytype = intent.getStringExtra("intent.extra.notifytype");
                }

                // Notify types other than "N" and "A" pass the filters but show nothing.
                if ("N".equals(notifytype)) {

                    AlarmNotification.showLowPriorityNotification(context, alarm);

                } else if ("A".equals(notifytype)) {
                    Intent alarmAlert = new Intent(context, AlarmAlertActivity.class);
                    alarmAlert.putExtra("intent.extra.alarm", alarm);
                    // NEW_TASK is needed to start an activity from a receiver context.
                    alarmAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                            .FLAG_ACTIVITY_NO_USER_ACTION);
                    context.startActivity(alarmAlert);
                }
                break;
            // Stop the alarm alert and snooze or dismiss the alarm.
            case "com.lannovo.girldiary.android.alarm_killed": // fall through
            case "com.lannovo.girldiary.android.ALARM_DONE":
                // Only Alarm instances pass the alarm itself to the stop handler; the water and
                // period stop handlers take only the context.
                if (alarm instanceof Alarm) {
                    Alarms.onAlarmStop(context, (Alarm) alarm);
                } else if (alarm instanceof WaterAlarm) {
                    Alarms.onWaterAlarmStop(context);
                } else if (alarm instanceof PeriodAlarm) {
                    Alarms.onPeriodAlarmStop(context);
                }
                break;
            default:
        }// switch (action)


    }

}
