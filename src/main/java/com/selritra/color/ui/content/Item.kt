/*
 * Item is a Parcelable record of one media row: its id, MIME type, size, duration and content uri.
 * It can be built from a MediaStore cursor through valueOf, or restored from a Parcel through
 * CREATOR. Both paths go through the constructor, so init derives the uri from the id every time.
 */
package com.selritra.color.ui.content

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns
import android.provider.MediaStore

import com.tellario.android.utils.Logs

data class Item
    constructor(
        val id: Long,
        val mimeType: String?,val size: Long=0,
        val duration: Long =0,
        var uri: Uri? = null
    ):Parcelable {

        init {
            // A valid MediaStore id replaces any given uri with the content uri built from it
            if (id >=0) {
                // For example, an Item with id 42 whose mimeType equals MimeType.PNG.toString()
                // gets the Images uri with 42 appended, and a non-image Item with id 7 gets the
                // external Files uri with 7 appended; an Item with id -1 keeps whatever uri was
                // passed, null by default.
                uri = ContentUris.withAppendedId(
                    if (isImage)
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    else
                        MediaStore.Files.getContentUri("external")
                    , id)
            }
        }

    // Only JPEG, PNG, GIF, BMP and WEBP count as images, and a null mimeType never does.
    val isImage: Boolean
        get() = mimeType != null && (mimeType == MimeType.JPEG.toString()
                || mimeType == MimeType.PNG.toString()
                || mimeType == MimeType.GIF.toString()
                || mimeType == MimeType.BMP.toString()
                || mimeType == MimeType.WEBP.toString())
    // A null mimeType gives false here too.
    val isGif: Boolean
        get() = mimeType == MimeType.GIF.toString()

    fun getContentUri(): Uri? {
        return uri
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order is id, mimeType, size, duration, uri; createFromParcel must read the fields
    // in exactly this order.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(mimeType)
        dest.writeLong(size)
        dest.writeLong(duration)
        dest.writeParcelable(uri, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // Because init runs again, a parcelled uri survives only for a negative id; for
                // any other id it is rebuilt from the id.
                return Item(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readParcelable(Item::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * getColumnIndex returns -1 for a column the cursor lacks, and each such field falls back
         * to a default. For example, a cursor without DURATION yields duration 0, and one without
         * _ID yields id -1 and a null uri.
         */
        fun valueOf(cursor: Cursor): Item {
            val idIndex= cursor.getColumnIndex(BaseColumns._ID)
            val mtIndex= cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val sizeIndex= cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
            val durationIndex= cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
            Logs.d("Item. valueOf. idIndex = $idIndex, mtIndex = $mtIndex, sizeIndex = $sizeIndex, durationIndex = $durationIndex")
            // Any exception from reading a column is logged and replaced by a placeholder Item
            // with id -1, empty mimeType and null uri. Such a placeholder is never an image.
            return kotlin.runCatching {
                Item(
                    id = if (idIndex != -1) cursor.getLong(idIndex) else -1,
                    mimeType = if (mtIndex != -1) cursor.getString(mtIndex) else "",
                    size = if (sizeIndex != -1) cursor.getLong(sizeIndex) else 0,
                    duration = if (durationIndex != -1) cursor.getLong(durationIndex) else 0
                )
            }.onFailure {
                Logs.e(it)
            }.getOrNull() ?: Item(
                id = -1,
                mimeType = "",
                size = 0,
                duration = 0
            )

        }

    }

}
