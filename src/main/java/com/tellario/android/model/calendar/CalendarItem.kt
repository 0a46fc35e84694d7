/*
 * Parcelable, Gson-mapped implementation of the calendar item fields. setData fills three of them
 * from one millisecond timestamp. writeToParcel and CREATOR must handle the four fields in the
 * same order: id, flag, time, then date string.
 */
package com.tellario.android.model.calendar

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.utils.DateUtils
import com.google.gson.annotations.SerializedName

import java.util.Date

open class CalendarItem(

        @SerializedName("id")
        override var id: String? = "",

        @SerializedName("isNotThisMonth")
        override var isNotThisMonth: Boolean = false,

        @SerializedName("mTime")
        override var mTime: Long = 0,

        @SerializedName("showDate")
        override var showDate: String? = null


):AbsCalendarItem,Parcelable{

    fun setData(t: Long, notThisMonth: Boolean) {
        // mTime holds DateUtils.millis2s of t rather than t itself, while showDate below is
        // formatted from the original millisecond value.
        mTime = DateUtils.millis2s(t)
        isNotThisMonth = notThisMonth
        // Pattern yyyyMMdd gives an eight-digit string with no separators.
        showDate = DateUtils.format(Date(t), "yyyyMMdd")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // The flag is written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isNotThisMonth) 1 else 0)
        dest.writeLong(mTime)
        dest.writeString(showDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarItem> {
            override fun createFromParcel(parcel: Parcel): CalendarItem {
                val id = parcel.readString()
                val isNotThisMonth = parcel.readInt() != 0
                val mTime = parcel.readLong()
                val showDate = parcel.readString()
                // Arguments follow the constructor order, which matches the read order here.
                return CalendarItem(id, isNotThisMonth, mTime, showDate)
            }

            override fun newArray(size: Int): Array<CalendarItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
