/*
 * Reads device images from MediaStore through a loader, groups them into albums, and separately
 * copies an image into app storage and registers it with the media store. A loadPhotoAlbums
 * overload picks the framework or androidx LoaderManager by caller type and registers callbacks
 * that create a PhotoAlbumLoader or PhotoAlbumSupportLoader. Each finished cursor goes to
 * keepLoadFinished, which builds the album list and reports it through OnPhotoTakeCallbacks.
 * insert copies inside a Flowable and reports the file or error through Callback on the main
 * thread.
 */
package com.tellario.android.component

import android.app.Activity
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager

import com.tellario.android.model.PhotoAlbum
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.R
import com.selritra.color.app.Apps

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Consumer

import java.io.File
import java.lang.ref.WeakReference
import java.util.UUID

import org.apache.commons.io.FileUtils

class GalleryComponent private constructor() {

    /**
     * Together with the private constructor this makes the class impossible to instantiate;
     * everything is reached through the companion object and the nested types.
     */
    init {
        throw AssertionError("no instance!")
    }

    companion object {

        private val TAG = "GalleryComponent"

        /**
         * Takes Any so one body serves all public overloads, and a null caller is reported to
         * onTakeError rather than thrown. Every branch uses loader id 0, so a later call on the
         * same LoaderManager reuses the existing loader and hands results to the newly passed
         * callbacks.
         */
        private fun _loadPhotoAlbums(context: Any?,
                                     args: Bundle,
                                     callbacks: OnPhotoTakeCallbacks?) {
            if (context == null) {
                callbacks?.onTakeError(NullPointerException())
                return
            }
            // FragmentActivity is a subclass of Activity and must be tested first; reversed, it
            // would fall to the framework LoaderManager instead of the androidx one.
            if (context is FragmentActivity) {
                context.getSupportLoaderManager()
                        .initLoader(0, args, SupportLoaderCallbacks(context, callbacks))
            } else if (context is Activity) {
                context.getLoaderManager()
                        .initLoader(0, args, LoaderCallbacks(context, callbacks))
            } else if (context is Fragment) {
                // Same androidx path as a FragmentActivity, but the loader gets the fragment's own
                // context.
                context.loaderManager
                        .initLoader(0, args, SupportLoaderCallbacks(context.context, callbacks))
            } else if (context is android.app.Fragment) {
                context.loaderManager
                        .initLoader(0, args, LoaderCallbacks(context.activity, callbacks))
            } else {
                // The three public overloads cannot reach this branch, since each parameter type
                // matches an earlier one.
                throw AssertionError("Unknown context type.[$context]")
            }
        }

        /**
         * Typed entry points limit callers to an Activity, a framework Fragment or an androidx
         * Fragment.
         */
        fun loadPhotoAlbums(context: Activity?, args: Bundle, callbacks: OnPhotoTakeCallbacks?) {
            _loadPhotoAlbums(context, args, callbacks)
        }

        fun loadPhotoAlbums(context: android.app.Fragment?,
                            args: Bundle,
                            callbacks: OnPhotoTakeCallbacks?) {
            _loadPhotoAlbums(context, args, callbacks)
        }

        fun loadPhotoAlbums(context: Fragment?, args: Bundle, callbacks: OnPhotoTakeCallbacks?) {
            _loadPhotoAlbums(context, args, callbacks)
        }

        /**
         * Produces the "ALL" album first, then one album per bucket in cursor order. A non-null
         * cursor stays open for its loader and is moved back before its first row, and any read
         * error goes to onTakeError instead of being thrown.
         */
        private fun keepLoadFinished(data: Cursor?, callbacks: OnPhotoTakeCallbacks?) {
            if (data != null) {
                try {
                    // Buckets keep first-seen order. The loaders sort by DATE_ADDED descending, so
                    // a bucket's first row is its newest image, which sets that album's cover and
                    // time.
                    val albums = mutableListOf<PhotoAlbum>()
                    val totalAlbum = PhotoAlbum()
                    totalAlbum.name = Apps.context.getString(R.string.all_photo)
                    totalAlbum.id = "ALL"
                    // Columns are looked up by name, so projection order does not matter; a
                    // missing column throws IllegalArgumentException, which the catch turns into
                    // onTakeError.
                    while (data.moveToNext()) {
                        val id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val albumId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        val albumName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                        val path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        val size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)).toLong()
                        // Rows with a size below 1 join neither their bucket nor the ALL album.
                        if (size < 1) {
                            continue
                        }
                        val album = PhotoAlbum()
                        album.id = albumId
                        album.name = albumName

                        // Matching a fresh album that carries only id and name depends on how
                        // PhotoAlbum defines equality. Example: rows A1, B2, A3 give the list
                        // ALL(1,2,3), A(1,3), B(2).
                        if (!albums.contains(album)) {
                            album.coverImage = path
                            album.addPhoto(id.toString(), path)
                            album.time = data.getLong(
                                    data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                            albums.add(album)
                        } else {
                            albums[albums.indexOf(album)].addPhoto(id.toString(), path)
                        }
                        totalAlbum.addPhoto(id.toString(), path)
                    }
                    // The ALL cover is the first photo in its list; with no photos it is not
                    // assigned.
                    if (totalAlbum.photos().size > 0) {
                        totalAlbum.coverImage = totalAlbum.photos()[0].path
                    }
                    // ALL is inserted at index 0 even when empty, so a successful result has at
                    // least one element.
                    albums.add(0, totalAlbum)
                    callbacks?.onTakeResult(albums)
                } catch (e: Exception) {
                    callbacks?.onTakeError(e)
                } finally {
                    // A reused loader can deliver the same cursor again, and the moveToNext loop
                    // would then see no rows unless the position is reset.
                    data.moveToPosition(-1)
                }
            } else {
                try {
                    callbacks?.onTakeError(NullPointerException())
                } catch (e: Exception) {
                    callbacks?.onTakeError(e)
                }
            }
        }

        fun insert(context: Context, imgUri: Uri, callback: Callback?) {
            insert(context, imgUri, "", callback)
        }

        /**
         * Without subscribeOn, the callable and its file copy run on the thread that calls insert;
         * observeOn moves only the registration and callbacks to the main thread.
         */
        fun insert(context: Context, imgUri: Uri, desc: CharSequence, callback: Callback?) {
            Flowable.fromCallable<File> {
                // A random UUID name keeps repeated inserts of one source from overwriting each
                // other; the extension is .gif only when UriUtils reports the URI ending in gif.
                val postfix = if (UriUtils.endsWith(imgUri, "gif")) ".gif" else ".jpg"
                val file = File(FileManager.get().getZBImageFile(), UUID.randomUUID().toString() + postfix)
                if (UriUtils.isLocalFileUri(imgUri)) {
                    FileUtils.copyFile(File(imgUri.path), file)
                }
                file
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<File> {
                        // The file is registered through insertImage, with its name as title and
                        // desc as description, then offered to the media scanner by broadcast and
                        // by scanFile before onSuccess.
                        val path = it.absolutePath
                        MediaStore.Images.Media.insertImage(context.contentResolver, path, it.getName(), desc.toString())
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        context.sendBroadcast(intent.setData(Uri.fromFile(it)))
                        MediaScannerConnection.scanFile(context,
                                arrayOf(path), null, null)
                        callback?.onSuccess(it)
                    }, Consumer<Throwable> {
                        callback?.onError(it)
                    })
        }
    }

    /**
     * The one-argument constructor sets up the external images query: the six columns below, three
     * allowed MIME types, newest DATE_ADDED first. The six-argument constructor passes its
     * arguments through and sets none of these.
     */
    class PhotoAlbumLoader : CursorLoader {

        val IMAGE_PROJECTION = arrayOf(MediaStore.Images.Media._ID, // 0
                MediaStore.Images.Media.DATA, // 1
                MediaStore.Images.Media.BUCKET_ID, // 2
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // 3
                MediaStore.Images.Media.DATE_ADDED, // 4
                MediaStore.Images.Media.SIZE // 5
        )

        constructor(context: Context?) : super(context) {
            projection = IMAGE_PROJECTION
            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC")
            selection = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? "
            selectionArgs = arrayOf("image/jpeg", "image/png", "image/jpg")
        }

        constructor(context: Context?, uri: Uri?, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) : super(context, uri, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * androidx counterpart of PhotoAlbumLoader with the same query; its constructors apply !! to
     * context, and in the long form to uri, so a null throws NullPointerException.
     */
    class PhotoAlbumSupportLoader : androidx.loader.content.CursorLoader {

        val IMAGE_PROJECTION = arrayOf(MediaStore.Images.Media._ID, // 0
                MediaStore.Images.Media.DATA, // 1
                MediaStore.Images.Media.BUCKET_ID, // 2
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // 3
                MediaStore.Images.Media.DATE_ADDED, // 4
                MediaStore.Images.Media.SIZE // 5
        )

        constructor(context: Context?) : super(context!!) {
            projection = IMAGE_PROJECTION
            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC")
            selection = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                    MediaStore.Images.Media.MIME_TYPE + "=? "
            selectionArgs = arrayOf("image/jpeg", "image/png", "image/jpg")
        }

        constructor(context: Context?, uri: Uri?, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) : super(context!!, uri!!, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Holds the context weakly so a retained callback does not keep the activity or fragment
     * alive; onCreateLoader reads it back.
     */
    private class SupportLoaderCallbacks(context: Context?,
                                         private val callbacks: OnPhotoTakeCallbacks?) : LoaderManager.LoaderCallbacks<Cursor> {
        private val context: WeakReference<Context?>

        init {
            this.context = WeakReference(context)
        }

        override fun onCreateLoader(i: Int, args: Bundle?): androidx.loader.content.Loader<Cursor> {
            return PhotoAlbumSupportLoader(context.get())
        }

        /**
         * Both callback classes end in keepLoadFinished, so framework and androidx loads yield the
         * same album list.
         */
        override fun onLoadFinished(loader: androidx.loader.content.Loader<Cursor>, data: Cursor) {
            keepLoadFinished(data, callbacks)
        }

        /**
         * keepLoadFinished keeps no reference to the cursor, so nothing needs releasing on reset.
         */
        override fun onLoaderReset(loader: androidx.loader.content.Loader<Cursor>) {

        }
    }

    @Suppress("DEPRECATION")
    private class LoaderCallbacks(context: Context,
                                  val callbacks: OnPhotoTakeCallbacks?) : android.app.LoaderManager.LoaderCallbacks<Cursor> {

        private val context: WeakReference<Context>

        init {
            this.context = WeakReference(context)
        }

        override fun onCreateLoader(id: Int, args: Bundle): android.content.Loader<Cursor> {
            return PhotoAlbumLoader(this.context.get())
        }

        override fun onLoadFinished(loader: android.content.Loader<Cursor>, data: Cursor) {
            keepLoadFinished(data, callbacks)
        }

        override fun onLoaderReset(loader: android.content.Loader<Cursor>?) {

        }
    }

    /**
     * Receives either the album list, ALL first, or a Throwable from a failed or null load.
     */
    interface OnPhotoTakeCallbacks {
        fun onTakeResult(photoAlbums: List<PhotoAlbum>)

        fun onTakeError(throwable: Throwable)
    }

    /**
     * Both methods run on the main thread because insert uses observeOn; onSuccess gets the copied
     * file.
     */
    interface Callback {

        fun onSuccess(file: File)

        fun onError(throwable: Throwable)
    }

}
