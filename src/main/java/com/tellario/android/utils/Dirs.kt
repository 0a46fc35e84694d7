/*
 * Resolves the app's storage directories and creates them on demand. Internal files-dir subfolders
 * and the cache dir are recomputed on each access, with the cache on external storage when it is
 * mounted. The face folders and the player cache are lazy, so their paths are fixed and they are
 * created only on first use. Share data prefers the external files dir, and getVideoFile derives
 * an .mp4 name from a URL or plain sign.
 */
package com.tellario.android.utils

import android.content.Context
import android.os.Environment

import com.selritra.color.app.Apps

import java.io.File

object Dirs {


    const val SHARE_DATA = "shareData"

    const val PLAYER_DIR = "exoPlayer"

    const val TMP_DIR = "tmp"

    const val FACE_DIR = "faces"

    const val PHOTO_DIR = "photos"

    const val VIDEO_DIR = "videos"

    const val AUDIO_DIR = "audios"


    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
     */
    fun hasExternalStorage(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()


    /**
     * checkNotNull throws IllegalStateException if the context has no files dir.
     */
    val filesDir: File
        get() = checkNotNull(Apps.context.filesDir)

    /**
     * mkdirs runs on each call and its result is ignored, so the returned File may not exist if
     * creation fails.
     */
    fun getFilesDir(classify: String): File =
        File(filesDir, classify).also { it.mkdirs() }


    /** /mnt/sdcard/android/data/packagename/cache/ */
    fun getCacheDir(external: Boolean = hasExternalStorage()): File =
        checkNotNull(
            (if (external) Apps.context.externalCacheDir else Apps.context.cacheDir)
                .also { dir -> dir?.deleteOnExit() }
        )

    /** /mnt/sdcard/android/data/packagename/cache/image */
    fun getCacheDir(classify: String, external: Boolean = hasExternalStorage()): File =
        File(getCacheDir(external), classify).also { it.mkdirs() }


    /** /mnt/sdcard/android/data/packagename/cache/tmp/ */
    val tmpCacheImageDir: File
        get() = File(getCacheDir(), TMP_DIR).apply { if (!this.exists()) this.mkdirs() }


    /**
     * This is the internal tmp folder, separate from tmpCacheImageDir under the cache.
     */
    val tmpFilesDir: File
        get() = File(filesDir, TMP_DIR).apply { if (!this.exists()) this.mkdirs() }

    /**
     * 动态表情临时文件目录
     */
    val faceTmpFilesDir: File
        get() = faceTmpDir

    /**
     * 动态表情图片文件目录
     */
    val facePhotoFilesDir: File
        get() = facePhotoDir

    /**
     * 动态表情视频文件目录
     */
    val faceVideoFilesDir: File
        get() = faceVideoDir

    /**
     * Recreated on each access if it was deleted.
     */
    val audioDir: File
        get() = getFilesDir(AUDIO_DIR)

    /** /mnt/sdcard/android/data/packagename/cache/exoPlayer */
    val playerCacheDir by lazy {
        // getCacheDir() is evaluated once, so the external-or-internal choice made at first access
        // holds for the process lifetime.
        File(getCacheDir(), PLAYER_DIR).apply { if (!this.exists()) this.mkdirs() }
    }

    /**
     * Each face subfolder reads faceDir first, so any first access creates "faces" before the
     * subfolder. Existence is checked only once, so a later deletion is not repaired.
     */
    private val faceDir by lazy {
        File(filesDir, FACE_DIR).apply { if (!this.exists()) this.mkdirs() }
    }

    private val faceTmpDir by lazy {
        File(faceDir, TMP_DIR).apply { if (!this.exists()) this.mkdirs() }
    }

    private val facePhotoDir by lazy {
        File(faceDir, PHOTO_DIR).apply { if (!this.exists()) this.mkdirs() }
    }

    private val faceVideoDir by lazy {
        File(faceDir, VIDEO_DIR).apply { if (!this.exists()) this.mkdirs() }
    }

    /**
     * Falls back to filesDir/shareData when getExternalFilesDir returns null.
     */
    fun getShareDataDir(context: Context): File =
        context.getExternalFilesDir(SHARE_DATA) ?: getFilesDir(SHARE_DATA)

    fun getVideoFile(context: Context, videoSign: String): File = File(
        getShareDataDir(context),
        (if (videoSign.startsWith("http")) {
            val idx = videoSign.lastIndexOf("/")
            // When there is no slash (idx -1) or the slash is at 0, the whole sign is kept. A
            // trailing slash yields an empty name, giving ".mp4".
            if (idx in 1 until videoSign.length) videoSign.substring(idx + 1)
            else videoSign
        } else videoSign) + ".mp4"
    )
}
