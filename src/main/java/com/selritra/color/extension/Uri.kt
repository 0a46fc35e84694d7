/*
 * Uri helpers that check the scheme, map file URIs to Files, copy a URI's content into a File or
 * into the shared media store, and build resource URIs from resource ids.
 */
package com.selritra.color.extension

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.tellario.android.extension.isMimeType
import com.tellario.android.utils.Logs
import java.io.FileOutputStream
import java.io.File
import java.io.IOException
import java.util.UUID

fun Uri.isFile() = scheme == ContentResolver.SCHEME_FILE

fun Uri.toFileOrNull(): File? {
    val path = path
    return if (scheme == ContentResolver.SCHEME_FILE && path != null) {
        File(path)
    } else null
}

/**
 * Copy failures are logged rather than thrown; a null input stream means the file is never opened.
 */
fun Uri.saveAsFile(context: Context, file: File) {
    runCatching {
        context.contentResolver.openInputStream(this)?.use { input ->
            FileOutputStream(file).use { outputStream ->
                input.copyTo(outputStream)
                outputStream.flush()
            }
        }
    }.onFailure {
        Logs.e(it)
    }
}

@Throws(IOException::class)
fun Uri.addToAlbum(context: Context, mimeType: String): Boolean {
    val isVideo = mimeType.isMimeType("video/*")
    // Random name with the MIME subtype as extension, e.g. image/png gives a UUID followed by
    // .png.
    val name = "${UUID.randomUUID()}.${mimeType.split("/").last()}"
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        // On Q and later the row is inserted as pending and only cleared after the copy below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            put(MediaStore.MediaColumns.IS_PENDING, true)
    }
    val resolver = context.contentResolver
    // Video MIME types go to the video collection and all others to images; a failed insert
    // returns false.
    val uri = resolver.insert(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    // Returns false when the output stream cannot be opened or the source stream is null, since
    // use then yields null.
    resolver.openOutputStream(uri)?.use { output ->
        context.contentResolver.openInputStream(this)?.use { input ->
            input.copyTo(output)
        }
    } ?: return false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, false)
        resolver.update(uri, values, null, null)
    }
    // Only file-scheme sources are passed to the media scanner, by their path.
    if (isFile()) MediaScannerConnection.scanFile(
        context,
        arrayOf(this.path),
        arrayOf(mimeType),
        null
    )
    return true
}

val Int.resourceUri: Uri
    get() = Uri.parse("android.resource://com.lannovo.girldiary/${this}")

fun Uri.isContent() = scheme == ContentResolver.SCHEME_CONTENT

fun Uri.isContentFile() = isFile() || isContent()
