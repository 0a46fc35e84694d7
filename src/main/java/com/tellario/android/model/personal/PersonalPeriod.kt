/*
 * Bundles a show date, a name, a start value, cycle and duration counts and an id into a
 * Parcelable. The Parcel constructor reads string, string, long, int, int, string, matching
 * writeToParcel exactly, and CREATOR uses that constructor to rebuild instances.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class PersonalPeriod(
		var showDate: String? = null,
		var name: String? = null,
		var startPeriod: Long = 0,
		var cyclePeriod: Int = 0,
		var durationPeriod: Int = 0,
		@SerializedName("id")
		override var id: String? = ""
) : IdItem, Parcelable
{
	// The long and int reads carry no null marker, so the numeric fields always come back with a
	// value: 0 if never set.
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			parcel.readLong(),
			parcel.readInt(),
			parcel.readInt(),
			parcel.readString())
	{
	}

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeString(showDate)
		dest.writeString(name)
		dest.writeLong(startPeriod)
		dest.writeInt(cyclePeriod)
		dest.writeInt(durationPeriod)
		dest.writeString(id)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PersonalPeriod>
	{
		override fun createFromParcel(parcel: Parcel): PersonalPeriod
		{
			return PersonalPeriod(parcel)
		}

		override fun newArray(size: Int): Array<PersonalPeriod?>
		{
			return arrayOfNulls(size)
		}
	}
}
