/*
 * Started service that refreshes alarms for the logged-in user on a background thread. If more
 * than a day has passed since the per-user last sync time, it passes the JSON of alarms needing an
 * update to Alarms.syncAlarms and stamps the current time. Otherwise it only sets all alarms, and
 * only while Constants.HAS_SET_ALARMS is false. It stops itself when done or when no user is
 * logged in.
 */
package com.lannovo.girldiary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.Pref;

import java.util.List;

public class AlarmInitService extends Service {

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (UserManager.isLogin()) {
          syncAlarmDatas();
        } else {
          stopSelf();
        }
      }
    }).start();
    return START_STICKY;
  }

  private void syncAlarmDatas()  {
    if (UserManager.isLogin()) {
      if (isTimePastLimit()) {
        String result = getNeedUpdateAlarmsJson();
        // The stamp is written before syncAlarms runs, so an exception thrown during the sync
        // still postpones the next attempt by a day.
        Pref.get(Alarms.ALARM_PREF_NAME).put(UserManager.getUserId() + ":lastSyncTime", System.currentTimeMillis());
        Alarms.syncAlarms(this,result);
      } else {
        if (!Constants.HAS_SET_ALARMS) {
          Alarms.setAllAlarms(this);
        }
      }
    }
    stopSelf();
  }

  private String getNeedUpdateAlarmsJson() {
    // Stays empty when no alarm needs an update, and syncAlarms still receives it.
    String needUpdateAlarmsJson = "";
    List<Alarm> needUpdateAlarms = Alarms.getNeedUpdateAlarms();
    if (needUpdateAlarms != null && needUpdateAlarms.size() > 0) {
      needUpdateAlarmsJson =GsonUtil.toJson(needUpdateAlarms);
    }
    return needUpdateAlarmsJson;
  }

  private boolean isTimePastLimit() {
    long lastSyncTime = Pref.get(Alarms.ALARM_PREF_NAME).getLong(UserManager.getUserId() + ":lastSyncTime", 0l);
    long nowTime = System.currentTimeMillis();
    long diffTime = nowTime - lastSyncTime;
    // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. A missing stamp reads as 0, so a first run
    // takes the sync branch.
    if (diffTime > 24 * 60 * 60 * 1000) {
      return true;
    }
    return false;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
