package com.selritra.color.ui.content

import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the device's image albums off the main thread: the album of all images first, then one
 * row per bucket, newest first (columns of Album.valueOf). Remembers the album the user is on.
 */
class AlbumCollection {

    interface AlbumCallbacks {
        fun onAlbumLoad(cursor: Cursor)
        fun onAlbumReset()
    }

    private var activity: WeakReference<FragmentActivity>? = null
    private var callbacks: AlbumCallbacks? = null
    private var job: Job? = null
    private var cursor: Cursor? = null
    private var currentSelection = 0

    fun onCreate(activity: FragmentActivity, callbacks: AlbumCallbacks) {
        this.activity = WeakReference(activity)
        this.callbacks = callbacks
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        currentSelection = savedInstanceState?.getInt(STATE_CURRENT_SELECTION) ?: 0
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection)
    }

    fun onDestroy() {
        job?.cancel()
        cursor?.close()
        cursor = null
        callbacks?.onAlbumReset()
        callbacks = null
    }

    fun loadAlbums() {
        val activity = activity?.get() ?: return
        job = activity.lifecycleScope.launch {
            val albums = withContext(Dispatchers.IO) { queryAlbums(activity) }
            cursor?.close()
            cursor = albums
            callbacks?.onAlbumLoad(albums)
        }
    }

    fun getCurrentSelection(): Int = currentSelection

    fun setStateCurrentSelection(currentSelection: Int) {
        this.currentSelection = currentSelection
    }

    private fun queryAlbums(activity: FragmentActivity): Cursor {
        val columns = arrayOf(
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            Album.COLUMN_COUNT
        )
        // bucket id -> [cover, name, count], in the order of the newest image
        val buckets = LinkedHashMap<String, Array<Any?>>()
        var allCover: String? = null
        var allCount = 0L
        AlbumImageCollection.query(
            activity, null,
            arrayOf(MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA)
        )?.use { c ->
            while (c.moveToNext()) {
                val bucketId = c.getString(0) ?: continue
                val path = c.getString(2)
                if (allCover == null) allCover = path
                allCount++
                val row = buckets.getOrPut(bucketId) { arrayOf(path, c.getString(1), 0L) }
                row[2] = (row[2] as Long) + 1
            }
        }
        val result = MatrixCursor(columns)
        result.addRow(arrayOf(Album.ALBUM_ID_ALL, allCover, "", allCount))
        buckets.forEach { (id, row) -> result.addRow(arrayOf(id, row[0], row[1], row[2])) }
        return result
    }

    companion object {
        private const val STATE_CURRENT_SELECTION = "state_current_selection"
    }
}
