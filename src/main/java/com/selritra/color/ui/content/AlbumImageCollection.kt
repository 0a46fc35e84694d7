/*
 * The lifecycle matches AlbumCollection: onCreate stores a weak activity and the callbacks, and
 * load queries on IO inside the lifecycle scope. The cursor passed to onAlbumMediaLoad stays owned
 * here until the next load or onDestroy closes it. The static query holds the MediaStore selection
 * that AlbumCollection also uses to build its albums, so album counts and grids cover the same
 * images.
 */
package com.selritra.color.ui.content

import android.content.Context
import android.database.Cursor
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the images of one album off the main thread, newest first, as rows Item.valueOf reads.
 */
class AlbumImageCollection {

    interface AlbumMediaCallbacks {
        fun onAlbumMediaLoad(cursor: Cursor)
        fun onAlbumMediaReset()
    }

    private var activity: WeakReference<FragmentActivity>? = null
    private var callbacks: AlbumMediaCallbacks? = null
    private var job: Job? = null
    private var cursor: Cursor? = null

    fun onCreate(activity: FragmentActivity, callbacks: AlbumMediaCallbacks) {
        this.activity = WeakReference(activity)
        this.callbacks = callbacks
    }

    fun onDestroy() {
        job?.cancel()
        cursor?.close()
        cursor = null
        callbacks?.onAlbumMediaReset()
        callbacks = null
    }

    /** A new load replaces the one still running. */
    fun load(album: Album?) {
        val activity = activity?.get() ?: return
        // Cancelling first keeps a slower earlier load from delivering after this one.
        job?.cancel()
        job = activity.lifecycleScope.launch {
            // The cursor is kept as soon as the query returns. If cancellation is raised on
            // leaving withContext, the cursor would otherwise be lost, so it is closed here before
            // the exception is rethrown.
            var opened: Cursor? = null
            val images = try {
                withContext(Dispatchers.IO) {
                    query(activity, album, arrayOf(BaseColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE))
                        .also { opened = it }
                }
            } catch (e: CancellationException) {
                opened?.close()
                throw e
            } ?: return@launch
            cursor?.close()
            cursor = images
            callbacks?.onAlbumMediaLoad(images)
        }
    }

    companion object {

        /**
         * Images of the selection spec's types with content, in the album (all images for the all
         * album or none), newest first.
         */
        internal fun query(context: Context, album: Album?, projection: Array<String>): Cursor? {
            val mimeTypes = SelectionSpec.getSpec().mimeTypeSet.map { it.toString() }
            // There is one ? placeholder per mime type. Two types give "SIZE>0 AND MIME_TYPE IN
            // (?,?)", with the two type strings as the first args.
            val selection = StringBuilder(MediaStore.MediaColumns.SIZE + ">0 AND ")
                .append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (")
                .append(mimeTypes.joinToString(",") { "?" }).append(")")
            val args = mimeTypes.toMutableList()
            // A null album and the all album add no bucket filter.
            if (album != null && !album.isAll) {
                selection.append(" AND ").append(MediaStore.Images.Media.BUCKET_ID).append("=?")
                // The bucket id is added after the mime types, matching the order of the
                // placeholders.
                args += album.id
            }
            return context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection.toString(),
                args.toTypedArray(),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
            )
        }
    }
}
