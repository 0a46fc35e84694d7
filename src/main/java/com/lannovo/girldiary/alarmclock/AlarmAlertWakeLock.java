package com.lannovo.girldiary.alarmclock;

import android.content.Context;
import android.os.PowerManager;

/**
 * The wake lock that keeps the device awake while an alarm broadcast is handled.
 */
public class AlarmAlertWakeLock {

    public static PowerManager.WakeLock createPartialWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "girldiary:AlarmReceiver");
    }
}
