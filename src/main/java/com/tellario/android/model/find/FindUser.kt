/*
 * Holds a user's userId, nickname, head image sign and item id, filled by Gson from the
 * SerializedName keys and passed between Android components as a Parcelable. All four fields are
 * strings, written and read back in the order userId, nickName, headImageSign, id.
 */
package com.tellario.android.model.find

import android.os.Parcel
import android.os.Parcelable

import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

class FindUser(
        @SerializedName("userId") var userId: String? = null,
        @SerializedName("nickName") var nickName: String? = null,

        @SerializedName("headImageSign")
        var headImageSign: String? = null,

        @SerializedName("id") override var id: String? = ""
) : IdItem, Parcelable {

    /**
     * Reads must follow writeToParcel's order. Since every field is a string, a mismatch would
     * raise no error but would silently swap values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(nickName)
        parcel.writeString(headImageSign)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FindUser> {
        override fun createFromParcel(parcel: Parcel): FindUser {
            return FindUser(parcel)
        }

        override fun newArray(size: Int): Array<FindUser?> {
            return arrayOfNulls(size)
        }
    }

}
