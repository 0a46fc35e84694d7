package com.tellario.android.model.alarm

/**
 * 时间段闹钟，包含开始与结束时间，闹钟ID固定为 PERIOD_ALARM_ID
 */
data class PeriodAlarm(
    //开始提醒的时间（秒）
    var alarmTime: Long,
    var startTime: String = "10:00",
    var endTime: String = "08:00"
) : BaseAlarm(alarmId = PERIOD_ALARM_ID, noticeType = "N") {

    companion object {
        /**
         * Every PeriodAlarm gets this fixed id and notice type "N".
         */
        const val PERIOD_ALARM_ID = "-20"
    }
}
