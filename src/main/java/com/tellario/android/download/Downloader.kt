/*
 * Downloads a URL to a file chosen by getDestFilePath and passes start, progress, success and
 * error events to an optional callback.
 */
package com.tellario.android.download

import android.fast.http.download

import com.tellario.android.component.Directory
import com.tellario.android.utils.MD5Utils
import com.selritra.color.network.Http

import java.io.File

object Downloader {

    @JvmStatic
    fun download(url: String, dest: File?, callback: DownloaderCallback?) {
        val destFile = getDestFilePath(url, dest)
        Http.download {
            url(url)

            destination(destFile)

            onStart {
                callback?.onDownloadStart()
            }
            onDownloading {
                callback?.progress(it)
            }
            onSuccess { callback?.completed(it) }
            onError {
                callback?.error(it as Throwable)
            }
        }
    }

    /**
     * With no dest, the temp file from Directory is named by the URL's MD5 hex. A directory dest
     * gets that same name inside it, and any other dest is used unchanged.
     */
    private fun getDestFilePath(url: String, dest: File?): File {
        if (dest == null) {
            return Directory.getTempFile(MD5Utils.md5Hex(url))
        } else if (dest.isDirectory) {
            return File(dest, MD5Utils.md5Hex(url))
        }
        return dest
    }
}
