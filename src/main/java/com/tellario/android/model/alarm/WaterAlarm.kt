/*
 * Stores the drink-water reminder window and its hourly interval as a BaseAlarm with a fixed id
 * and localized title and content. It round-trips through JSON via Gsons and through a Parcel via
 * writeToParcel and CREATOR.
 */
package com.tellario.android.model.alarm

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.component.Res
import com.tellario.android.utils.Gsons
import com.lannovo.girldiary.R

data class WaterAlarm(
        /**
         * 喝水时间提醒的开始时间
         */
        var startTime: String? = null,
        /**
         * 喝水时间提醒的结束时间
         */
        var endTime: String? = null,
        /**
         * 喝水时间提醒的小时间隔
         */
        var intervalHour: Int = 0
) : BaseAlarm(
        alarmId = WATER_ALARM_ID,
        title = Res.getString(R.string.drink_title),
        content = Res.getString(R.string.drink_alarm_content)) {

    companion object {

        const val WATER_ALARM_ID = "-10"

        fun toJson(waterAlarm: WaterAlarm): String? {
            // Resets alarmId on the passed instance before serializing, so the stored JSON carries
            // WATER_ALARM_ID even if the field was changed. This is a side effect visible to the
            // caller.
            waterAlarm.alarmId = WATER_ALARM_ID
            return Gsons.stringify(waterAlarm)
        }

        fun parseJson(json: String?): WaterAlarm? {
            return Gsons.parse(json, WaterAlarm::class.java)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WaterAlarm> {

            override fun createFromParcel(source: Parcel): WaterAlarm {
                // Same order as writeToParcel: startTime, endTime, intervalHour, then the
                // BaseAlarm fields in BaseAlarm's order.
                return WaterAlarm(
                        source.readString(),
                        source.readString(),
                        source.readInt()
                ).apply { readFromParcel(source) }
            }

            override fun newArray(size: Int): Array<WaterAlarm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Writes the three own fields before delegating, which lets createFromParcel build the object
     * from its first three reads. Reordering either side would misread the Parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeInt(intervalHour)
        super.writeToParcel(parcel, flags)
    }
}
