/*
 * Sample book preview data, a list of image URLs and a music URL, made Parcelable so it can be
 * passed through a Parcel.
 */
package com.tellario.android.model.book

import android.os.Parcel
import android.os.Parcelable

class SampleBook(
        /**
         * 大图 url
         */
        var imageUrls: List<String>? = null,
        /**
         * 音乐 url
         */
        var musicUrl: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(imageUrls)
        writeString(musicUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SampleBook> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // createStringArrayList returns null when writeStringList was given null, so a
                // null imageUrls survives the round trip.
                SampleBook(createStringArrayList(), readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<SampleBook>(size)
        }
    }
}
