/*
 * Holds an image's index, sign and id, parsed by Gson and passed between Android components as a
 * Parcelable. writeToParcel writes an int and two strings, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.tellario.android.model.diary

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

class Image(
        var iindex: Int = -1,
        var sign: String? = null,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem, Parcelable {

    /**
     * The read order must match writeToParcel. Swapping the two string reads would silently
     * exchange sign and id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iindex)
        parcel.writeString(sign)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

}
