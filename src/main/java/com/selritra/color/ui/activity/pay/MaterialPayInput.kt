/*
 * Parcels the material to buy and whether account payment is offered. writeToParcel writes the
 * Font first and the flag second, and Creator reads them back in that order, so changing one side
 * means changing the other.
 */
package com.selritra.color.ui.activity.pay

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.model.material.Font

data class MaterialPayInput(
        var diaryMaterial: Font,
        var supportColorAccount: Boolean = false
    ): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        diaryMaterial.writeToParcel(dest, flags)
        // The Boolean travels as 1 or 0, and any non-zero value reads back as true.
        dest.writeInt( if (supportColorAccount) 1 else 0)
    }

    class Creator : Parcelable.Creator<MaterialPayInput> {
        override fun createFromParcel(parcel: Parcel): MaterialPayInput {
            return MaterialPayInput(Font.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MaterialPayInput?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaterialPayInput> = Creator()
    }

}
