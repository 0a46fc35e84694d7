/*
 * Parcels a payment outcome: the success flag, an optional result string and the bought material.
 * The write order of int, string and Font must match the read order in Creator, or later fields
 * are read from the wrong bytes.
 */
package com.selritra.color.ui.activity.pay

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.model.material.Font

data class MaterialPayResult(val isSuccess: Boolean, var result: String? = null, var material: Font): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(isSuccess) 1 else 0)
        // writeString accepts null, and readString returns it as null, so a missing result
        // survives the trip.
        dest.writeString(result)
        material.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<MaterialPayResult> {
        override fun createFromParcel(parcel: Parcel): MaterialPayResult {
            return MaterialPayResult(parcel.readInt() != 0, parcel.readString(), Font.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MaterialPayResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialPayResult> = Creator()
    }

}
