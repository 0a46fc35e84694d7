/*
 * Pairs a bill name with a Dictionary of data and an id and passes them through Android parcels.
 * The Parcel constructor reads name, data and id in the same order writeToParcel writes them.
 */
package com.tellario.android.model.personal

import android.os.Parcel
import android.os.Parcelable
import com.tellario.android.model.IdItem
import com.tellario.android.model.common.Dictionary
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PersonalBill(
    var name: String? = null,
    var data: Dictionary? = null,
    @SerializedName("id")
    override var id: String? = ""
) : IdItem, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as Dictionary?,
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Written with Java serialization. The cast throws at runtime if the Dictionary instance
        // is not Serializable, while null is written and read back as null.
        parcel.writeSerializable(data as Serializable?)
        parcel.writeString((id))
    }

    companion object CREATOR : Parcelable.Creator<PersonalBill> {
        override fun createFromParcel(parcel: Parcel): PersonalBill {
            return PersonalBill(parcel)
        }

        override fun newArray(size: Int): Array<PersonalBill?> {
            return arrayOfNulls(size)
        }
    }
}
