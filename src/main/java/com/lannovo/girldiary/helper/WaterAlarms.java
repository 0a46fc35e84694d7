/*
 * Declares static methods that take a Context with Alarm values; the single-alarm public methods
 * also take a needUpdateDatabase flag.
 */
package com.lannovo.girldiary.helper;

import android.content.Context;

import com.lannovo.girldiary.model.Alarm;

/**
 * 闹钟提醒辅助类
 */
public class WaterAlarms {

    public static void addOrUpdateAlarms(Context context, Alarm... alarms) {

    }

    public static void addAlarm(Context context, Alarm alarm, boolean needUpdateDatabase) {

    }

    public static void updateAlarm(Context context, Alarm alarm, boolean needUpdateDatabase) {

    }

    private static void cancelAlarm(Context context, Alarm alarm) {

    }

    public static void deleteAlarm(Context context, Alarm alarm, boolean needUpdateDatabase) {

    }

}
