/*
 * Holds a date label, a float value and an id, and implements IdItem and Parcelable so instances
 * can travel in Android parcels.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class StatisticsBill(var showDate: String? = null,
                          var value   :Float  =  0f,
                          @SerializedName("id")       override var id     :String? = "") : IdItem, Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them (showDate, value, id). Changing one
     * order without the other misaligns every field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readFloat(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(showDate)
        parcel.writeFloat(value)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework uses the companion named CREATOR to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<StatisticsBill> {
        override fun createFromParcel(parcel: Parcel): StatisticsBill {
            return StatisticsBill(parcel)
        }

        override fun newArray(size: Int): Array<StatisticsBill?> {
            return arrayOfNulls(size)
        }
    }
}
