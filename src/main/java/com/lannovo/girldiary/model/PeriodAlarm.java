/*
 * Builds an alarm with the fixed id -20, the given alarm time, an 08:00 to 10:00 window and notice
 * type N.
 */
package com.lannovo.girldiary.model;

public class PeriodAlarm extends BaseAlarm {

    public static final String PERIOD_ALARM_ID = "-20";

    public String endTime;

    public String startTime;

    public long alarmTime;

    public PeriodAlarm(long alarmTime) {
        alarmId = PERIOD_ALARM_ID;
        this.alarmTime = alarmTime;
        this.endTime = "10:00";
        this.startTime = "08:00";
        this.noticeType = "N";
    }
}
