/*
 * Describes one period entry on a calendar: when it starts, how long it lasts and how long its
 * cycle is, with fallback values when those are unset. Gson fills it from the keys named in
 * SerializedName. It travels between Android components as a Parcelable whose writeToParcel and
 * Parcel constructor share one field order. getDateString trims showDate for display.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.tellario.android.model.calendar.AbsCalendarItem
import com.google.gson.annotations.SerializedName

data class Period(
        @SerializedName("id")
        override var id: String?,
        @SerializedName("isNotThisMonth")
        override var isNotThisMonth: Boolean,
        @SerializedName("mTime")
        override var mTime: Long,
        @SerializedName("showDate")
        override var showDate: String?,
        @SerializedName("startPeriodInS")
        var startPeriodInS: Long,
        @SerializedName("durationPeriod")
        @JvmField var durationPeriod: Int,
        @SerializedName("cyclePeriod")
        @JvmField var cyclePeriod: Int,
        @SerializedName("isEmpty")
        var isEmpty: Boolean
) : AbsCalendarItem, Parcelable {

    /**
     * The getter turns the stored seconds into milliseconds, so a startPeriodInS of 1700 gives
     * 1700000.
     */
    var startPeriod: Long
        get() = startPeriodInS * 1000
        set(startPeriod) {
            startPeriodInS = startPeriod
        }

    /**
     * Builds an empty instance. Because cycle and duration are zero, their getters report 30 and
     * 5.
     */
    constructor() : this("", false, 0, null, 0, 0, 0, false)

    /**
     * Reads fields in writeToParcel's order. Booleans come back from ints, where any nonzero value
     * means true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0) {
    }

    // An unset (zero) cycle falls back to 30 days
    fun getCyclePeriod(): Int {
        return if (cyclePeriod == 0) 30 else cyclePeriod
    }

    fun setCyclePeriod(cyclePeriod: Int) {
        this.cyclePeriod = cyclePeriod
    }

    // An unset (zero) duration falls back to 5 days
    fun getDurationPeriod(): Int {
        return if (durationPeriod == 0) 5 else durationPeriod
    }

    fun setDurationPeriod(mensesDates: Int) {
        durationPeriod = mensesDates
    }

    /**
     * The raw durationPeriod and cyclePeriod are written, not the getters' fallbacks. A zero
     * therefore survives a round trip and still reads as 5 or 30.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isNotThisMonth) 1 else 0)
        parcel.writeLong(mTime)
        parcel.writeString(showDate)
        parcel.writeLong(startPeriodInS)
        parcel.writeInt(durationPeriod)
        parcel.writeInt(cyclePeriod)
        parcel.writeInt(if (isEmpty) 1 else 0)
    }

    /**
     * Drops the first six characters. A null or empty showDate, or one of at most six characters,
     * gives an empty string, while "abcdefgh" gives "gh".
     */
    fun getDateString(): String {
        if (TextUtils.isEmpty(showDate)) {
            return ""
        } else {
            if (showDate!!.length > 6) {
                return showDate!!.substring(6)
            } else {
                return ""
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Period> {
        private const val serialVersionUID: Long = -2073250656646283390L

        override fun createFromParcel(parcel: Parcel): Period {
            return Period(parcel)
        }

        override fun newArray(size: Int): Array<Period?> {
            return arrayOfNulls(size)
        }
    }

}
