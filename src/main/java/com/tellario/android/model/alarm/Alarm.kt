/*
 * Holds one reminder: a start time in seconds, an optional repeat interval and unit, and status
 * and source codes, on top of the user, diary, sound and navigation fields inherited from
 * BaseAlarm. The derived properties turn these into checks for whether the alarm has an id,
 * repeats or is still live, and into millisecond times and a localized repeat label. Parcelling
 * writes the fields declared here first and the BaseAlarm fields second, and the creator reads
 * them back in that same order.
 */
package com.tellario.android.model.alarm

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.tellario.android.component.Res
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps

/**
 * Kotlin derives copy and componentN from these ten constructor properties only. Equals, hashCode
 * and toString are written out below, so the generated versions are not used.
 */
data class Alarm(
    //开始提醒的时间（秒）
    var alarmTime: Long = 0,
    //用户设置提醒时间点
    var setTime: Long = 0,
    //提醒间隔时长
    var alarmInterval: Int = 0,
    //提醒间隔单位：day / week / month / year
    var alarmUnit: String = "",
    //提醒标签
    var alarmTag: String = "",
    var sign: String = "",
    //闹钟状态，@see ALARM_STATUS_*
    var status: String = ALARM_STATUS_NORMAL,
    //下个提醒时间（毫秒）
    var mAlarmTimeMillis: Long = 0L,
    //提醒间隔时间（毫秒）
    var mIntervalMillis: Long = 0L,
    //数据来源 L：本地数据  N:网络数据
    var mDataSource: String = ALARM_DATA_SOURCE_NET
) : BaseAlarm() {

    companion object {

        //闹钟状态，正常
        const val ALARM_STATUS_NORMAL = "N"

        //闹钟状态，取消
        const val ALARM_STATUS_CANCELED = "C"

        //闹钟状态，已删除
        const val ALARM_STATUS_DELETED = "D"

        //数据来源，本地数据
        const val ALARM_DATA_SOURCE_LOCAL = "L"

        //数据来源，网络数据
        const val ALARM_DATA_SOURCE_NET = "N"

        private const val serialVersionUID = -2073250656646273290L

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Alarm> {

            override fun createFromParcel(source: Parcel): Alarm {
                // Reads in exactly the order writeToParcel writes: Long, Long, Int, four Strings,
                // two Longs, one String, then the BaseAlarm fields in BaseAlarm's order. Changing
                // one side alone shifts every later field. The !! reads hold because every string
                // field is non-null when written.
                return Alarm(
                    source.readLong(),
                    source.readLong(),
                    source.readInt(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readLong(),
                    source.readLong(),
                    source.readString()!!
                ).apply { readFromParcel(source) }
            }

            override fun newArray(size: Int): Array<Alarm?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * Returns true only for the three codes N, C and D, and false for every other string.
         */
        @JvmStatic
        fun isStatusValid(status: String): Boolean {
            return (ALARM_STATUS_NORMAL == status || ALARM_STATUS_CANCELED == status || ALARM_STATUS_DELETED == status)
        }

    }

    val isNormal: Boolean get() = ALARM_STATUS_NORMAL == status

    /**
     * BaseAlarm defaults alarmId to "0", so a newly built Alarm counts as having no id until one
     * is assigned. An empty id counts the same way.
     */
    val isNoId: Boolean get() = "0" == alarmId || TextUtils.isEmpty(alarmId)

    /**
     * Needs a real id and a positive start time, so the default alarmTime of 0 alone makes an
     * alarm invalid.
     */
    val isValid: Boolean get() = !isNoId && alarmTime > 0

    /**
     * A repeat needs both a unit and an interval above zero. Interval 0 or an empty unit means a
     * one-shot alarm.
     */
    val isRepeatSet: Boolean get() = !TextUtils.isEmpty(alarmUnit) && alarmInterval > 0

    /**
     * alarmTime is scaled from seconds to milliseconds before the clock comparison. With alarmTime
     * 1,700,000,000 the deadline is 1,700,000,000,000 ms, and a clock reading equal to it still
     * counts as enabled because the test is >=.
     */
    val isEnable: Boolean
        get() {
            return if (isRepeatSet) {
                //有间隔设定的提醒，不判断提醒时间是否过期
                ALARM_STATUS_NORMAL == status
            } else {
                //单次闹钟，判断时间过期了则返回 false
                ALARM_STATUS_NORMAL == status && alarmTime * 1000 >= System.currentTimeMillis()
            }
        }

    /**
     * Interval 0 yields an empty label before the unit is looked at. Only "day" uses the number:
     * interval 1 gives the plain every-day string, and interval 3 formats 3 into the every-N-days
     * string. Week, month and year ignore the number, so every 2 weeks shows the same text as
     * every week. Each label ends with a space, and unknown units give an empty string.
     */
    val alarmUnitStr: String
        get() {
            if (alarmInterval == 0) return ""
            return when (alarmUnit) {
                "day" -> {
                    if (alarmInterval == 1) {
                        "${Res.getString(R.string.diary_every_day)} "
                    } else {
                        "${Apps.context.getString(R.string.diary_every_num_day, alarmInterval)} "
                    }
                }
                "week" -> {
                    "${Res.getString(R.string.diary_every_week)} "
                }
                "month" -> {
                    "${Res.getString(R.string.diary_every_month)} "
                }
                "year" -> {
                    "${Res.getString(R.string.diary_every_year)} "
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * Converts the stored seconds to milliseconds, so 90 gives 90,000.
     */
    val alarmTimeMillis: Long get() = alarmTime * 1000

    /**
     * For repeating alarms, returns mAlarmTimeMillis as stored, which nothing in this class
     * advances. Otherwise it returns the start time in milliseconds, even if that time has passed.
     */
    val nextAlarmTime: Long get() = if (isRepeatSet) mAlarmTimeMillis else alarmTime * 1000

    /**
     * Prints the user, id, content and sound fields from BaseAlarm along with the fields declared
     * here, except sign and the two millisecond fields.
     */
    override fun toString(): String {
        return "Alarm{" +
                "userId='" + userId + '\''.toString() +
                ", alarmId='" + alarmId + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", alarmSoundName='" + alarmSoundName + '\''.toString() +
                ", soundType=" + soundType +
                ", alarmTime=" + alarmTime +
                ", setTime=" + setTime +
                ", alarmInterval=" + alarmInterval +
                ", status=" + status +
                ", alarmUnit=" + alarmUnit +
                ", alarmTag='" + alarmTag + '\''.toString() +
                ", mDataSource=" + mDataSource +
                '}'.toString()
    }

    /**
     * Compares only the fields declared in Alarm, so two alarms that differ only in alarmId,
     * content or another BaseAlarm field are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Alarm) return false

        if (alarmTime != other.alarmTime) return false
        if (setTime != other.setTime) return false
        if (alarmInterval != other.alarmInterval) return false
        if (alarmUnit != other.alarmUnit) return false
        if (alarmTag != other.alarmTag) return false
        if (sign != other.sign) return false
        if (status != other.status) return false
        if (mAlarmTimeMillis != other.mAlarmTimeMillis) return false
        if (mIntervalMillis != other.mIntervalMillis) return false
        if (mDataSource != other.mDataSource) return false

        return true
    }

    /**
     * Hashes the same ten fields that equals compares, so equal alarms always get the same hash.
     */
    override fun hashCode(): Int {
        var result = alarmTime.hashCode()
        result = 31 * result + setTime.hashCode()
        result = 31 * result + alarmInterval.hashCode()
        result = 31 * result + alarmUnit.hashCode()
        result = 31 * result + alarmTag.hashCode()
        result = 31 * result + sign.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + mAlarmTimeMillis.hashCode()
        result = 31 * result + mIntervalMillis.hashCode()
        result = 31 * result + mDataSource.hashCode()
        return result
    }

    /**
     * The creator builds the Alarm from the first ten values and then calls readFromParcel, so the
     * super call must stay last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(alarmTime)
        dest.writeLong(setTime)
        dest.writeInt(alarmInterval)
        dest.writeString(alarmUnit)
        dest.writeString(alarmTag)
        dest.writeString(sign)
        dest.writeString(status)
        dest.writeLong(mAlarmTimeMillis)
        dest.writeLong(mIntervalMillis)
        dest.writeString(mDataSource)
        super.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

}
