/*
 * Returns the preview screen's item list and whether its finish action was used. Both are written
 * to a Parcel in a fixed order and read back in that same order.
 */
package com.selritra.color.ui.activity.content

import android.os.Parcel
import android.os.Parcelable
import com.selritra.color.ui.content.Item

data class ImagePreviewResult(
    val list: List<Item>?,
    val isFinishClick: Boolean,
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Uses the same layout as the input's list: a presence flag, then the size, then each
        // item. A null list therefore comes back as null rather than empty.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            for (i in list) {
                i.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isFinishClick) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImagePreviewResult> {
            override fun createFromParcel(parcel: Parcel): ImagePreviewResult {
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
                // The Boolean travels as an Int, so any nonzero value reads as true.
                val isFinishClick = parcel.readInt() != 0
                return ImagePreviewResult(list, isFinishClick)
            }

            override fun newArray(size: Int): Array<ImagePreviewResult?> = arrayOfNulls(size)
        }
    }


}
