/*
 * Describes a reminder active between a start and an end clock time, kept as text such as the
 * default 08:00 and 10:00, plus a start time in seconds. It passes a fixed id and notice type N to
 * BaseAlarm, and parcels its three own fields ahead of the BaseAlarm fields.
 */
package com.tellario.android.model.alarm

import android.os.Parcel
import android.os.Parcelable

/**
 * 时间段闹钟，包含开始与结束时间，闹钟ID固定为 PERIOD_ALARM_ID
 */
data class PeriodAlarm(
    //开始提醒的时间（秒）
    var alarmTime: Long,
    var startTime: String = "08:00",
    var endTime: String = "10:00"
) : BaseAlarm(alarmId = PERIOD_ALARM_ID, noticeType = "N") {

    companion object {
        const val PERIOD_ALARM_ID = "-20"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PeriodAlarm> {

            // readFromParcel runs after construction, so the parcelled alarmId and noticeType
            // replace the fixed values passed to BaseAlarm.
            override fun createFromParcel(source: Parcel): PeriodAlarm {
                // Same order as writeToParcel: alarmTime, startTime, endTime, then the BaseAlarm
                // fields in BaseAlarm's order.
                return PeriodAlarm(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!
                ).apply { readFromParcel(source) }
            }

            override fun newArray(size: Int): Array<PeriodAlarm?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(alarmTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        super.writeToParcel(parcel, flags)
    }
}
