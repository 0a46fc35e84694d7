/*
 * File helpers for sharing through the app's FileProvider, adding files to the album, copying a
 * video into the shared MediaStore video collection and deleting files recursively.
 * saveVideoToLocal inserts a MediaStore row, streams the file into it, and on Android Q and later
 * clears the pending flag afterwards. On a write error it removes the inserted row and rethrows
 * the exception.
 */
package com.tellario.android.extension

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.selritra.color.extension.addToAlbum

import java.io.File
import java.io.IOException

import okhttp3.internal.closeQuietly

import org.apache.commons.io.FileUtils

fun File.toUri(context: Context): Uri {
    // The authority is the package name plus ".fileprovider", which must match the provider
    // declared in the manifest.
    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
}

fun File.toTiktokUri(context: Context): Uri {
    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
    //需要先授权
    context.grantUriPermission("com.ss.android.ugc.aweme", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return uri
}

//保存选项
@Throws(IOException::class)
fun File.addToAlbum(context: Context, mimeType: String): Boolean {
    val uri = Uri.fromFile(this)
    return uri.addToAlbum(context, mimeType)
}

//保存选项
@Throws(IOException::class)
fun File.saveVideoToLocal(context: Context): Boolean {
    // The display name uses the current milliseconds, so saves made in different milliseconds get
    // different names.
    val path = "video_" + System.currentTimeMillis() + ".mp4"

    val mediaInfo = ContentValues()
    mediaInfo.put(MediaStore.MediaColumns.DISPLAY_NAME, path)
    mediaInfo.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // IS_PENDING keeps the new entry hidden from other apps until the copy finishes.
        mediaInfo.put(MediaStore.MediaColumns.IS_PENDING, true)
    }
    // If MediaStore refuses the insert, nothing has been written and the function returns false.
    val uri = context.contentResolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        mediaInfo
    ) ?: return false
    try {
        context.contentResolver.openOutputStream(uri)?.let { outputStream ->
            outputStream.use {
                FileUtils.copyFile(
                    this,
                    outputStream
                )
                outputStream.flush()
                outputStream.closeQuietly()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaInfo.clear()
                mediaInfo.put(MediaStore.MediaColumns.IS_PENDING, false)
                context.contentResolver.update(uri, mediaInfo, null, null)
            }
            MediaScannerConnection.scanFile(
                context, arrayOf(absolutePath),
                arrayOf("video/mp4"), null
            )

            return true
        }
    } catch (e: IOException) {
        // Removes the partly written row before rethrowing, so no broken entry remains in the
        // collection.
        context.contentResolver.delete(uri, null, null)
        throw e
    }
    // Reached only when openOutputStream returned null; the empty row is removed and false
    // reported.
    context.contentResolver.delete(uri, null, null)
    return false
}

/**
 * 删除自己
 */
fun File.deleteFile() {
    // Directories are emptied depth-first before deleting themselves, because File.delete fails on
    // a non-empty directory. A null listFiles result skips the children.
    if (this.exists()) {
        if (this.isDirectory) {
            this.listFiles()?.forEach {
                it.deleteFile()
            }
            this.delete()
        } else
            this.delete()
    }
}
