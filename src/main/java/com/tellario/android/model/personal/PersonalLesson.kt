/*
 * Carries a named list of Dictionary entries and an id through a Parcel. The list goes out as a
 * presence flag, then a count, then each entry as a Serializable. The Parcel constructor reads
 * that sequence back into an ArrayList, so a null list stays null and an empty list comes back
 * empty.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.tellario.android.model.common.Dictionary
import com.google.gson.annotations.SerializedName

class PersonalLesson(
        var name: String? = null,
        var data: List<Dictionary>? = null,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem, Parcelable
{
	// For a two-entry list the parcel holds the flag 1, the count 2 and then two entries. For an
	// empty list the loop 1..size runs zero times.
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			// a zero flag marks a null list
			if (parcel.readInt() == 0) null else arrayListOf<Dictionary>().apply {
				val size = parcel.readInt()
				for (i in 1..size) {
					// Every entry must deserialize to a Dictionary, or the cast throws.
					add(parcel.readSerializable() as Dictionary)
				}
			},
			parcel.readString())
	{
	}

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeString(name)
		if (data == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The reader takes this count as the exact number of Serializable entries that follow.
			dest.writeInt(data?.count() ?: 0)
			data?.forEach {
				dest.writeSerializable(it)
			}
		}
		dest.writeString(id)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PersonalLesson>
	{
		override fun createFromParcel(parcel: Parcel): PersonalLesson
		{
			return PersonalLesson(parcel)
		}

		override fun newArray(size: Int): Array<PersonalLesson?>
		{
			return arrayOfNulls(size)
		}
    }
}
