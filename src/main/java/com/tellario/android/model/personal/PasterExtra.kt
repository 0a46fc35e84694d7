/*
 * Holds one extra record (a date, period, cycle, integer and decimal values, an optional string, a
 * day of week and an id) and carries it across Android parcels. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework. Adding or reordering a field means changing both sides together.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class PasterExtra(
    var date: Long = 0,
    var period: Int = 0,
    var cycle: Int = 0,
    var valueInt: Int = 0,
    var decimal: Int = 0,
    var valueString: String? = null,
    var dayOfWeek: Int = 0,
    @SerializedName("id")
    override var id: String? = ""
) : IdItem, Parcelable {
    /**
     * Reads by position only, so any mismatch shifts every later value. An id written as null
     * comes back null, not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeInt(period)
        parcel.writeInt(cycle)
        parcel.writeInt(valueInt)
        parcel.writeInt(decimal)
        parcel.writeString(valueString)
        parcel.writeInt(dayOfWeek)
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<PasterExtra> {
        override fun createFromParcel(parcel: Parcel): PasterExtra {
            return PasterExtra(parcel)
        }

        override fun newArray(size: Int): Array<PasterExtra?> {
            return arrayOfNulls(size)
        }
    }
}
