/*
 * Holds a show date, a type, an optional PasterExtra and an id, and writes them to a Parcel in
 * that order. The PasterExtra is nested inline: a flag of 1 is followed by whatever its own
 * writeToParcel writes. The reader passes the same Parcel to PasterExtra.CREATOR to consume those
 * values before reading id.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class PersonalPaster(
        var showDate: String? = null,
        var type: String? = null,
        var specialTagData: PasterExtra? = null,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem, Parcelable
{
	constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else PasterExtra.CREATOR.createFromParcel(parcel),
			parcel.readString())
	{
	}

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		dest.writeString(showDate)
		dest.writeString(type)
		if (specialTagData == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The flags are passed unchanged to the nested object.
			specialTagData?.writeToParcel(dest, flags)
		}
		dest.writeString(id)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PersonalPaster>
	{
		override fun createFromParcel(parcel: Parcel): PersonalPaster
		{
			return PersonalPaster(parcel)
		}

		override fun newArray(size: Int): Array<PersonalPaster?>
		{
			return arrayOfNulls(size)
		}
	}
}
