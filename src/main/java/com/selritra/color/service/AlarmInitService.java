/*
 * Started service that works on a background thread and then stops itself. For a logged-in user it
 * syncs alarms when more than a day has passed since the last sync; otherwise it sets all alarms
 * if they were never set. On Android O and later it runs in the foreground with a notification on
 * the sync channel. The last sync time is stored under a key built from the user id, so each
 * account keeps its own limit.
 */
package com.selritra.color.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tellario.android.Constants;
import com.tellario.android.account.AccountManager;
import com.tellario.android.component.Alarms;
import com.tellario.android.component.ThreadHelper;
import com.tellario.android.model.alarm.Alarm;
import com.tellario.android.utils.Gsons;
import com.tellario.android.utils.Pref;
import com.lannovo.girldiary.R;

import java.util.List;

public class AlarmInitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done in onCreate, so foreground status is set once per service instance rather than on
        // every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setServiceForeground();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Login is checked on the worker thread. A logged-out user stops the service without any
        // sync.
        ThreadHelper.getDefault().execute(()->{
            if (AccountManager.INSTANCE.isLogin()) {
                syncAlarmDatas();
            } else {
                stopSelf();
            }
        });
        return START_STICKY;
    }

    private void setServiceForeground() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (notificationManager.getNotificationChannel("sync_channel") == null) {
            NotificationManager manager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel =
                    new NotificationChannel("sync_channel",
                            this.getString(R.string.sync_channel), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "sync_channel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sync_alarm_notification))
                .setSmallIcon(R.mipmap.ic_launcher);

        // 100 + 53 evaluates to 153, which differs from the 136 used by DiarySyncService, so the
        // two notifications stay separate.
        startForeground(100 + 53, builder.build());
    }

    private void syncAlarmDatas() {
        if (!AccountManager.INSTANCE.isLogin()) return;
        if (isTimePastLimit()) {
            final String jsonStr = getNeedUpdateAlarmsJson();
            // The timestamp is saved before syncAlarms runs, so even a sync that throws waits
            // another day before the next attempt.
            Pref.get(Alarms.ALARM_PREF_NAME).put(AccountManager.INSTANCE.getUserId() + ":" + "lastSyncTime", System.currentTimeMillis());
            Alarms.syncAlarms(this, jsonStr);
        }
        // 即使没有数据，如果没有成功地设置过，重新设置
        else if (!Constants.HAS_SET_ALARMS){
            Alarms.setAllAlarms(this);
        }
        // Runs after either branch, and also when the day has not passed and alarms were already
        // set.
        stopSelf();
    }

    private String getNeedUpdateAlarmsJson() {
        final List<Alarm> needUpdateList = Alarms.getNeedUpdateAlarms();
        final String jsonStr;
        // An empty list yields an empty string rather than a JSON array.
        if (needUpdateList.size() > 0) {
            jsonStr = Gsons.INSTANCE.stringify(needUpdateList);
        } else {
            jsonStr = "";
        }
        return jsonStr;
    }

    private boolean isTimePastLimit() {
        long lastSyncTime = Pref.get(Alarms.ALARM_PREF_NAME).getLong(AccountManager.INSTANCE.getUserId() + ":" + "lastSyncTime", 0);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which fits in an int. With no stored time the
        // default 0 makes the difference exceed it, so the first run for a user always syncs.
        return System.currentTimeMillis() - lastSyncTime > 1000 * 60 * 60 * 24;
    }

}
