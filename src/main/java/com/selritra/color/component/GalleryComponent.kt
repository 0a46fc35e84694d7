/*
 * Builds the device's photo album list from MediaStore and saves images into the gallery.
 * loadPhotoAlbums starts loader 0 on the given activity or fragment through
 * SupportLoaderCallbacks. Its PhotoAlbumSupportLoader queries JPEG and PNG images newest first,
 * and keepLoadFinished groups the rows into PhotoAlbum objects for OnPhotoTakeCallbacks. insert
 * runs on an IO coroutine: it copies a local file, or downloads a remote URI, into FileManager's
 * zbImageFile directory under a random name. Then, on the main thread, it registers the copy with
 * MediaStore and the media scanner and reports to Callback.
 */
package com.selritra.color.component

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.tellario.android.component.FileManager
import com.tellario.android.component.Res
import com.tellario.android.model.Photo
import com.tellario.android.model.PhotoAlbum
import com.tellario.android.utils.UriUtils
import com.lannovo.girldiary.R
import com.selritra.color.network.Http

import android.fast.http.await
import android.fast.http.requestDownload

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FileUtils

object GalleryComponent {

    fun loadPhotoAlbums(context: FragmentActivity, args: Bundle, callbacks: OnPhotoTakeCallbacks?) =
            _loadPhotoAlbums(context, args, callbacks)

    fun loadPhotoAlbums(context: Fragment, args: Bundle, callbacks: OnPhotoTakeCallbacks?) =
            _loadPhotoAlbums(context, args, callbacks)

    /**
     * A null context is reported to callbacks as a NullPointerException instead of being thrown.
     * Because the id is always 0, a later call on the same host reuses the existing loader through
     * initLoader rather than creating a new query.
     */
    private fun _loadPhotoAlbums(context: Any?, args: Bundle?, callbacks: OnPhotoTakeCallbacks?) {
        if (context == null) {
            callbacks?.onTakeError(NullPointerException())
            return
        }
        when (context) {
            is FragmentActivity -> LoaderManager.getInstance(context).initLoader(0, args, SupportLoaderCallbacks(context, callbacks))
            is Fragment -> LoaderManager.getInstance(context).initLoader(0, args, SupportLoaderCallbacks(context.requireContext(), callbacks))
            else -> throw AssertionError("Unknown context type.[$context]")
        }
    }

    interface OnPhotoTakeCallbacks {
        fun onTakeError(e: Throwable)

        fun onTakeResult(photoAlbums: List<PhotoAlbum>)
    }


    /**
     * Does the same wiring as SupportLoaderCallbacks, but with a nullable cursor type and
     * PhotoAlbumLoader.
     */
    private class LoaderCallbacks(val context: Context,
                                  val callbacks: GalleryComponent.OnPhotoTakeCallbacks?)
        : LoaderManager.LoaderCallbacks<Cursor?> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor?> {
            return PhotoAlbumLoader(context)
        }

        override fun onLoadFinished(loader: Loader<Cursor?>, data: Cursor?) {
            keepLoadFinished(data, callbacks)
        }

        /**
         * There is nothing to release, because keepLoadFinished copies every value out of the
         * cursor and keeps no reference to it.
         */
        override fun onLoaderReset(loader: Loader<Cursor?>) {

        }

    }

    private class SupportLoaderCallbacks(val context: Context,
                                  val callbacks: GalleryComponent.OnPhotoTakeCallbacks?)
        : LoaderManager.LoaderCallbacks<Cursor> {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            return PhotoAlbumSupportLoader(context)
        }

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            keepLoadFinished(data, callbacks)
        }

        /**
         * There is nothing to release, because keepLoadFinished copies every value out of the
         * cursor and keeps no reference to it.
         */
        override fun onLoaderReset(loader: Loader<Cursor>) {

        }

    }


    /**
     * Every exception is sent to onTakeError. The cursor is left open, since its loader owns and
     * closes it.
     */
    private fun keepLoadFinished(cursor: Cursor?, callbacks: GalleryComponent.OnPhotoTakeCallbacks?) {
        try {
            if (cursor == null) {
                callbacks?.onTakeError(NullPointerException())
                return
            }
            val albumList = ArrayList<PhotoAlbum>()
            val allPhotoAlbum = PhotoAlbum()
            allPhotoAlbum.name = Res.getString(R.string.all_photo)
            allPhotoAlbum.id = "ALL"
            // Rewinding to before the first row makes every row get read, even when a loader
            // delivers a cursor that has already been iterated.
            cursor.moveToPosition(-1)
            while (cursor.moveToNext()) {
                val photoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)).toString()
                val albumId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                val albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                val photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                val photoSize = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)).toLong()

                //跳过大小为0的图片
                if (photoSize < 1) {
                    continue
                }
                // A new album is built for every row and looked up by equality in albumList. The
                // first row of each bucket, which is the newest because of the DESC sort, supplies
                // coverImage and time.
                val album = PhotoAlbum()
                album.id = albumId
                album.name = albumName
                if (!albumList.contains(album)) {
                    album.coverImage = photoPath
                    album.addPhoto(photoId, photoPath)
                    album.time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED))
                    albumList.add(album)
                } else {
                    albumList[albumList.indexOf(album)].addPhoto(photoId, photoPath)
                }
                allPhotoAlbum.addPhoto(photoId, photoPath)
            }
            // The combined album's cover comes from the first entry of photos(). When no image
            // passes the filter, it has no cover but is still returned.
            if (allPhotoAlbum.photos().size > 0) {
                allPhotoAlbum.coverImage = (allPhotoAlbum.photos()[0] as Photo).path
            }
            // For example, rows from buckets A, A and B give [all photos (3), A (2), B (1)].
            albumList.add(0, allPhotoAlbum)
            callbacks?.onTakeResult(albumList)
        } catch (e: Exception) {
            callbacks?.onTakeError(e)
        }
    }

    /**
     * Queries external images with mime type image/jpeg, image/png or image/jpg, sorted by
     * DATE_ADDED newest first. The second constructor passes the query parts straight to
     * CursorLoader.
     */
    class PhotoAlbumLoader : CursorLoader {
        /**
         * Must include every column that keepLoadFinished reads. getColumnIndexOrThrow throws for
         * a missing column, and the whole load then goes to onTakeError.
         */
        val IMAGE_PROJECTION = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE)

        constructor(context: Context) : super(context) {
            projection = IMAGE_PROJECTION
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
            selection = "mime_type=? or mime_type=? or mime_type=?"
            selectionArgs = arrayOf("image/jpeg", "image/png", "image/jpg")
        }

        constructor(context: Context, uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) : super(context, uri, projection, selection, selectionArgs, sortOrder) {

        }
    }


    /**
     * Uses the same query as PhotoAlbumLoader. This is the loader that loadPhotoAlbums creates
     * through SupportLoaderCallbacks.
     */
    class PhotoAlbumSupportLoader : CursorLoader {
        val IMAGE_PROJECTION = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE)

        constructor(context: Context) : super(context) {
            projection = IMAGE_PROJECTION
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            sortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
            selection = "mime_type=? or mime_type=? or mime_type=? "
            selectionArgs = arrayOf("image/jpeg", "image/png", "image/jpg")
        }

        constructor(context: Context, uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) : super(context, uri, projection, selection, selectionArgs, sortOrder) {

        }
    }

    /**
     * Receives the result of insert. Both methods are called on the main thread, except for an
     * error thrown while launching the coroutine, which reaches onError on the caller's thread.
     */
    interface Callback {

        fun onSuccess(file: File)

        fun onError(throwable: Throwable)

    }

    /**
     * save [imgUri] to gallery.
     * @param context Context
     * @param imgUri Uri
     * @param callback Callback?
     */
    fun insert(context: Context, imgUri: Uri, callback: Callback?) = insert(context, imgUri, "", callback)

    /**
     * save [imgUri] to gallery.
     * @param context Context
     * @param imgUri Uri
     * @param desc CharSequence
     * @param callback Callback?
     */
    fun insert(context: Context, imgUri: Uri, desc: CharSequence, callback: Callback?) {
        try {
            // Each call gets its own scope with a fresh Job that nothing keeps, so the save cannot
            // be cancelled from outside and keeps running if the caller goes away.
            CoroutineScope(Dispatchers.IO + Job()).launch {
                try {
                // Only a URI ending in gif keeps the .gif extension. Any other image is saved with
                // .jpg, byte for byte and without being re-encoded.
                val ext = if (UriUtils.endsWith(imgUri, "gif")) ".gif" else ".jpg"
                val cacheFile = FileManager.get().zbImageFile
                val outFile = File(cacheFile, "${UUID.randomUUID()}$ext")
                // A local file URI is read in place. Anything else is downloaded through Http, and
                // the coroutine suspends until the file arrives.
                val inFile = if (UriUtils.isLocalFileUri(imgUri)) File(imgUri.path!!)
                else Http.requestDownload { url(imgUri.toString()) }.await<File>()
                // The random UUID name means that saving the same image twice creates two separate
                // files.
                FileUtils.copyFile(inFile, outFile)
                // Gallery registration and the success callback run on Main, so callback code may
                // update views directly.
                withContext(Dispatchers.Main) {
                    val absolutePath = outFile.absolutePath
                    // insertImage adds its own MediaStore entry for the image. The broadcast and
                    // scanFile then index outFile itself.
                    MediaStore.Images.Media.insertImage(context.contentResolver, absolutePath, outFile.name, desc.toString())
                    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)))
                    MediaScannerConnection.scanFile(context, arrayOf(absolutePath), null, null)
                    callback?.onSuccess(outFile)
                }
                } catch (e: Throwable) {
                    // Any failure in the download, the copy or the registration, including one
                    // thrown by onSuccess, is delivered to onError on Main.
                    withContext(Dispatchers.Main) { callback?.onError(e) }
                }
            }
        } catch (e: Throwable) {
            callback?.onError(e)
        }
    }

}
