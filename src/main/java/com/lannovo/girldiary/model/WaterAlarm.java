/*
 * Drinking-water reminder built on BaseAlarm with the fixed alarm id "-10". Both constructors load
 * the title and content from string resources, and toJson and parseJson move it to and from JSON
 * through GsonUtil.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.ResUtil;

public class WaterAlarm extends BaseAlarm {

    public static final String WATER_ALARM_ID = "-10";
    public String endTime;
    public String startTime;
    public int intervalHour;//间隔时间

    public WaterAlarm() {
        alarmId = WATER_ALARM_ID;
        title = ResUtil.getString(R.string.drink_title);
        content = ResUtil.getString(R.string.drink_alarm_content);
    }

    /**
     * Note the order: endTime comes before startTime.
     */
    public WaterAlarm(String endTime, String startTime, int intervalHour) {
        alarmId = WATER_ALARM_ID;
        this.endTime = endTime;
        this.startTime = startTime;
        this.intervalHour = intervalHour;
        title = ResUtil.getString(R.string.drink_title);
        content = ResUtil.getString(R.string.drink_alarm_content);
    }

    /**
     * Resets the passed object's alarmId to "-10" before serializing, so this changes the caller's
     * object as well.
     */
    public static String toJson(WaterAlarm WaterAlarm) {
        WaterAlarm.alarmId = WATER_ALARM_ID;
        return GsonUtil.toJson(WaterAlarm);
    }

    /**
     * Keeps whatever alarmId the JSON holds; text written by toJson always carries "-10".
     */
    public static WaterAlarm parseJson(String json) {
        return GsonUtil.fromJson(json, WaterAlarm.class);
    }
}
