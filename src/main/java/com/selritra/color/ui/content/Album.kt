/*
 * Album holds one row of the album cursor: bucket id, cover path, bucket name and image count.
 * valueOf reads those from the cursor, and the Parcelable pair writes and reads the four fields in
 * the same order. The all-images album is recognised by its id alone and shows a string resource
 * instead of its stored name.
 */
package com.selritra.color.ui.content

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import com.lannovo.girldiary.R

/**
 * A media bucket (folder) of the device, or the album of all images (id ALBUM_ID_ALL).
 */
class Album(
    val id: String,
    val coverPath: String,
    private val displayName: String,
    private val count: Long
) : Parcelable {

    val isAll: Boolean get() = id == ALBUM_ID_ALL

    fun getCount(): Long = count

    /**
     * AlbumCollection stores an empty name for the all album, so the resource string stands in for
     * it.
     */
    fun getDisplayName(context: Context): String =
        if (isAll) context.getString(R.string.mobile_album) else displayName

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(coverPath)
        dest.writeString(displayName)
        dest.writeLong(count)
    }

    companion object {
        const val ALBUM_ID_ALL = "-1"
        /**
         * This is not a MediaStore column. AlbumCollection's MatrixCursor adds a column under this
         * name to carry the per-bucket image count.
         */
        const val COLUMN_COUNT = "count"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel) = Album(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<Album?> = arrayOfNulls(size)
        }

        /** Reads the row AlbumCollection's cursor is at. */
        @JvmStatic
        fun valueOf(cursor: Cursor) = Album(
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)) ?: ALBUM_ID_ALL,
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)).orEmpty(),
            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)).orEmpty(),
            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_COUNT))
        )
    }
}
