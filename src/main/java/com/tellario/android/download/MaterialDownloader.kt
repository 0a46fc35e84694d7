/*
 * Downloads diary materials as zip archives, reports progress through a Callback, then unzips them
 * off the main thread. download picks the path by material type: most types go through
 * downloadZip, while templates first fetch any missing fonts one at a time and only then fetch the
 * template archive. Each font step starts the next from its finish callback. Template progress is
 * measured on a scale of 100 units per font plus 100 for the archive. After unzipping, folders of
 * some types are registered with the file manager under a classification string, and cacheImage
 * fetches single images by sign.
 */
package com.tellario.android.download

import android.text.TextUtils
import com.tellario.android.api.Api
import com.tellario.android.api.ApiConfig
import com.tellario.android.component.Directory
import com.tellario.android.component.FontComponent
import com.tellario.android.component.ThreadHelper
import com.tellario.android.model.material.AbsDiaryMaterial
import com.tellario.android.model.material.Font
import com.tellario.android.utils.Logs
import com.tellario.android.utils.ZipUtils
import com.selritra.filemanager.core.FileManger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MaterialDownloader {

    fun download(material: AbsDiaryMaterial?, callback: Callback<AbsDiaryMaterial>? = null) {
        // A null material fails with a NullPointerException, and the `?: Unit` keeps the early
        // return typed as Unit when no callback is given.
        material ?: return callback?.onDownloadFail(NullPointerException()) ?: Unit
        if (TextUtils.isEmpty(material.type)) return callback?.onDownloadFail(NullPointerException()) ?: Unit
        // Fonts unzip into the font file location and the other zip types into an unzip directory
        // named after the material; any other type reports failure.
        when (material.type) {
            "font" -> downloadZip(material, Directory.getFontFile(material.name), callback)
            "background" -> downloadZip(material, Directory.getUnzipDir(material.name), callback)
            "pasterTag" -> downloadZip(material, Directory.getUnzipDir(material.name), callback)
            "lace" -> downloadZip(material, Directory.getUnzipDir(material.name), callback)
            "diaryTemplate" -> downloadTemplate(material, callback)
            else -> callback?.onDownloadFail(NullPointerException())
        }
    }

    fun downloadTemplate(material: AbsDiaryMaterial?, callback: Callback<AbsDiaryMaterial>? = null) {
        callback?.onDownloadStart()
        val fontList = material?.fontList
        if (fontList != null && fontList.isNotEmpty()) {
            // The total reserves 100 units per font plus 100 for the template archive; with two
            // fonts it is 300, and the archive fills the last 100.
            downloadFontInTemplate(fontList, 0, 0, fontList.size * 100L + 100, material, callback)
        } else {
            downloadZipInTemplate(0, 100, material, callback)
        }
    }

    /**
     * The index advances only after the current font exists or finishes, adding 100 to progress
     * each time. A failed font reports failure and ends the chain, so the template archive is not
     * downloaded.
     */
    private fun downloadFontInTemplate(fontList: List<Font>, index: Int, progress: Long, totalLength: Long, material: AbsDiaryMaterial?, callback: Callback<AbsDiaryMaterial>? = null) {
        if (index < fontList.size) {
            val font = fontList[index]
            // Fonts already present are skipped but still count their 100 units, so the running
            // progress stays in step with totalLength.
            if (FontComponent.isFontExist(font.name)) {
                downloadFontInTemplate(fontList, index + 1, progress + 100, totalLength, material, callback)
                return
            }
            val baseProgress = progress
            font.also {
                // downloadZip builds its URL from the download field, so the font's url is copied
                // into it first.
                it.download = font.url
            }
            // downloadZip calls onDownloadStart on this inner callback, which does nothing, so the
            // outer callback sees start only once, from downloadTemplate.
            downloadZip(font, Directory.getFontFile(font.name), object : Callback<AbsDiaryMaterial> {
                override fun onDownloadFinish(result: AbsDiaryMaterial?) {
                    downloadFontInTemplate(fontList, index + 1, progress + 100, totalLength, material, callback)
                }

                override fun onDownloadFail(e: Throwable) {
                    callback?.onDownloadFail(e)
                }

                override fun onDownloadLoading(progress: Float) {
                    callback?.onDownloadLoading(overallProgress(baseProgress, progress, totalLength))
                }

                override fun onDownloadStart() {
                }
            })

        } else {
            downloadZipInTemplate(progress, totalLength, material, callback)
        }
    }

    /**
     * Without fonts this runs with progress 0 and total 100, so the reported value equals the
     * file's own progress.
     */
    private fun downloadZipInTemplate(progress: Long, totalLength: Long, material: AbsDiaryMaterial?, callback: Callback<AbsDiaryMaterial>?) {
        val baseProgress = progress
        val unzipDir = Directory.getUnzipDir(material?.name)
        val tempFile = Directory.getTempFile(material?.name, "zip")
        Downloader.download(ApiConfig.jointCDN(material?.download), tempFile, object : DownloaderCallback() {
            override fun completed(task: File) {
                unzip(tempFile, unzipDir, material, callback)
            }

            override fun progress(progress: Float) {
                callback?.onDownloadLoading(overallProgress(baseProgress, progress, totalLength))
            }

            override fun error(error: Throwable) {
                callback?.onDownloadFail(error)
            }
        })
    }

    /**
     * Example: base 100, fileProgress 0.5 and total 300 give (100 + 50) / 300 = 0.5 of the whole
     * template.
     */
    private fun overallProgress(base: Long, fileProgress: Float, total: Long): Float {
        return (base + fileProgress * 100f) / total
    }

    fun downloadZip(material: AbsDiaryMaterial?, unzip: File, callback: Callback<AbsDiaryMaterial>?) {
        callback?.onDownloadStart()
        val finalUrl = ApiConfig.jointCDN(material?.download)
        val tempFile = Directory.getTempFile(material?.name, "zip")
        Downloader.download(finalUrl, tempFile, object : DownloaderCallback() {
            override fun completed(task: File) {
                // The label is needed because the parameter named unzip, a File, hides the
                // object's unzip method.
                this@MaterialDownloader.unzip(tempFile, unzip, material, callback)
            }

            override fun progress(progress: Float) {
                callback?.onDownloadLoading(progress)
            }

            override fun error(error: Throwable) {
                callback?.onDownloadFail(error)
            }
        })
    }

    /**
     * onDownloadFinish runs only when both the unzip and any caching succeed, and failure and
     * finish are never both reported for one call.
     */
    private fun unzip(zipFile: File, destFile: File, material: AbsDiaryMaterial?, callback: Callback<AbsDiaryMaterial>?) {
        // Unzipping runs on the IO dispatcher, callbacks are delivered on the main scope
        MainScope().launch {
            val result = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    ZipUtils.unzip(zipFile, destFile)
                    // Only pasterTag, diaryTemplate and lace folders are registered; fonts and
                    // backgrounds are only unzipped.
                    if (isCacheImages(material)) {
                        FileManger.getInstance().putFile(destFile, getClassification(material))
                    }
                }
            }
            result.exceptionOrNull()?.also {
                Logs.e(it)
                callback?.onDownloadFail(it)
            }
            if (result.isSuccess) {
                callback?.onDownloadFinish(material)
            }
        }
    }

    fun isCacheImages(material: AbsDiaryMaterial?): Boolean {
        // A null material or a null type gives false.
        return material != null && ((material.type.equals("pasterTag")) || material.type.equals("diaryTemplate") || material.type.equals("lace"))
    }

    fun getClassification(material: AbsDiaryMaterial?): String {
        // A null material or any unlisted type maps to "default".
        return when (material?.type) {
            "pasterTag" -> {
                "tag"
            }
            "lace" -> {
                "lace"
            }
            "diaryTemplate" -> {
                "template"
            }
            else -> {
                "default"
            }
        }
    }

    /**
     * Skips the download when the sign is empty or a non-empty cached file already exists.
     * Otherwise it fetches the image into a temp file and registers it on a background thread;
     * download errors are ignored.
     */
    fun cacheImage(sign: String?) {
        if (TextUtils.isEmpty(sign)) {
            Logs.i("cacheImage ### The image sign equals NULL")
            return
        }
        val file = FileManger.getInstance().getFile(sign)
        if (file != null && file.exists() && file.length() > 0) {
            Logs.i("cacheImage ### The image sign exists!")
            return
        }
        val tempFile = Directory.getTempFile(sign)
        val url = Api.img(sign).build().toString()
        Downloader.download(url, tempFile, object : DownloaderCallback() {
            override fun completed(task: File) {
                ThreadHelper.getDefault().execute {
                    FileManger.getInstance().putFile(tempFile)
                }
            }

            override fun error(error: Throwable) {
            }
        })
    }

    /**
     * Callers see onDownloadStart, then onDownloadLoading values, then either onDownloadFinish or
     * onDownloadFail.
     */
    interface Callback<T> {
        fun onDownloadStart()
        fun onDownloadFinish(result: T?)
        fun onDownloadFail(e: Throwable)
        fun onDownloadLoading(progress: Float)
    }

}
