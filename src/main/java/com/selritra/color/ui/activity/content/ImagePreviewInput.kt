/*
 * Carries an album, an optional item list and a start index into the preview screen. It writes
 * them to a Parcel by hand and rebuilds them by reading in the same order.
 */
package com.selritra.color.ui.activity.content

import android.os.Parcel
import android.os.Parcelable
import com.selritra.color.ui.content.Album
import com.selritra.color.ui.content.Item

data class ImagePreviewInput(
    val album: Album,
    val list: List<Item>?,
    val index: Int = 0,
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(album, flags)
        // A 0/1 flag records whether the list exists, so null and empty stay distinct. Null writes
        // only 0, while an empty list writes 1 and then a size of 0.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (i in list) {
                i.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(index)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImagePreviewInput> {
            override fun createFromParcel(parcel: Parcel): ImagePreviewInput {
                // Reads must mirror writeToParcel exactly: album, presence flag, size and items,
                // then index. Changing the order on one side shifts every later field.
                val album = parcel.readParcelable<Album>(ImagePreviewInput::class.java.classLoader)!!
                val list = if (parcel.readInt() == 0) {
                    null
                } else {
                    val length = parcel.readInt()
                    val items = ArrayList<Item>(length).apply {
                        for (i in 0 until length) {
                            add(Item.CREATOR.createFromParcel(parcel))
                        }
                    }
                    items
                }
                val index = parcel.readInt()
                return ImagePreviewInput(album, list, index)
            }

            override fun newArray(size: Int): Array<ImagePreviewInput?> = arrayOfNulls(size)
        }
    }


}
