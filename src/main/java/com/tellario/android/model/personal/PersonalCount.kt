/*
 * Holds a named count record (start and end times, an enroll count, a list of strings and an id)
 * and moves it between Android components as a Parcelable. writeToParcel writes the six fields in
 * a fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so both must change together. Gson maps the JSON key "id" onto id.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class PersonalCount(
        var name: String? = null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var enrollCount: Int = 0,
        var data: MutableList<String>? = null,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem, Parcelable
{
    // Each read must match the type and position of the write in writeToParcel; one missing or
    // reordered read shifts every later value. createStringArrayList returns null when
    // writeStringList was given null.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.createStringArrayList(),
            parcel.readString())
    {
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(name)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(enrollCount)
        dest.writeStringList(data)
        dest.writeString(id)
    }

    override fun describeContents(): Int
    {
        return 0
    }

    // Android looks up CREATOR by name to rebuild instances. newArray returns an array of the
    // requested size, filled with nulls.
    companion object CREATOR : Parcelable.Creator<PersonalCount>
    {
        override fun createFromParcel(parcel: Parcel): PersonalCount
        {
            return PersonalCount(parcel)
        }

        override fun newArray(size: Int): Array<PersonalCount?>
        {
            return arrayOfNulls(size)
        }
    }
}
