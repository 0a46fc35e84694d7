/*
 * Carries a named list of Dictionary entries plus an id as a Parcelable, using the same layout as
 * PersonalLesson. A flag of 0 stands for a null list. Otherwise a 1 is followed by the count and
 * each entry as a Serializable. The reader rebuilds an ArrayList from that count, then reads id
 * last.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.tellario.android.model.common.Dictionary
import com.google.gson.annotations.SerializedName

data class PersonalWeight(
        var name: String? = null,
        var data: List<Dictionary>? = null,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem, Parcelable
{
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
			// The reader uses this count to know how many entries to read before id.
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

	companion object CREATOR : Parcelable.Creator<PersonalWeight>
	{
		override fun createFromParcel(parcel: Parcel): PersonalWeight
		{
			return PersonalWeight(parcel)
		}

		override fun newArray(size: Int): Array<PersonalWeight?>
		{
			return arrayOfNulls(size)
		}
	}
}
