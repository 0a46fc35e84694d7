/*
 * Picks an image from the gallery or camera, optionally crops it, and hands the resulting file to
 * a callback. A caller registers its Activity or Fragment, calls obtainImage to launch an intent
 * whose request code is the source, and forwards its own onActivityResult here. One pending
 * ObtainImage is kept per registered caller, keyed by identityClassName. After a gallery pick or
 * camera capture, the file is copied or rotation-corrected; if the request asks for cropping,
 * obtainImage is re-entered with a crop source, so one request can take two activity round trips
 * before the callback fires. Exceptions raised while handling a result are caught and passed to
 * onObtainImageError.
 */
package com.tellario.android.component

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.tellario.android.ui.dialog.LoadingDialog
import com.tellario.android.utils.BitmapUtils
import com.tellario.android.utils.Dirs
import com.tellario.android.utils.FileUtil
import com.tellario.android.utils.ObjectsUtils
import com.tellario.android.utils.Preconditions
import com.selritra.color.app.Apps
import com.selritra.color.extension.saveAsFile
import com.selritra.color.ui.activity.CutoutImageActivity
import com.selritra.color.util.AppFileProvider
import com.zenbevia.cropimage.crop.model.CropImageOptions
import com.soundcloud.android.crop.Crop
import java.io.File
import java.io.Serializable
import java.util.HashMap
import java.util.Locale
import net.evtatec.observable.Observable
import net.evtatec.observable.OnSubscribeCompat
import net.evtatec.observable.SubscriberHandler

/**
 * The constructor is private, so every caller shares the single instance returned by getDefault,
 * and with it one registration map.
 */
class ObtainImageManager private constructor() {

    /**
     * A key that is present marks a registered caller. A null value means no request is pending,
     * and onActivityResult then returns without doing anything. The key is identityClassName, so
     * the same Activity or Fragment object must be passed to every method.
     */
    private val mRegisterContext: MutableMap<String, ObtainImage?> = HashMap()

    @Retention(AnnotationRetention.SOURCE)
    annotation class Source

    /**
     * These values are read only by the built-in cutout branch. The strings "sys" and "lib" in
     * ObtainImage select the other two croppers instead.
     */
    object CROP_TYPE {
        const val TYPE_FACE = "face"
        const val TYPE_ROUND = "round"
        const val TYPE_RECT = "rect"
    }

    /**
     * This must run before obtainImage, which fails its check on unregistered callers. Registering
     * again clears any pending request for that caller.
     */
    fun register(context: Any?) {
        Preconditions.checkArgument(context is Activity || context is Fragment, "The register context must Activity or Fragment.")
        mRegisterContext[ObjectsUtils.identityClassName(context)] = null
    }

    /**
     * obtain Image
     *
     * @param context   caller context
     * @param source    type [SOURCE_CAMERA] [SOURCE_GALLERY]
     * @param obtainImage image request state
     */
    fun obtainImage(context: Any, @Source source: Int, obtainImage: ObtainImage?) {
        Preconditions.checkArgument(context is Activity || context is Fragment, "The obtainImage context must Activity or Fragment.")
        val name = ObjectsUtils.identityClassName(context)
        check(mRegisterContext.containsKey(name)) { "The context not register." }
        requireNotNull(obtainImage) { "The obtainImage can not be NULL." }
        // The capture file is created only once per ObtainImage, so re-entering for a crop does
        // not replace the photo path.
        if (source == SOURCE_CAMERA && obtainImage.captureFile == null) {
            obtainImage.captureFile = obtainImage.fileCreator.createCameraFile("img", false)
        }
        // The request is stored before launching, so the result handler can find it. It also
        // replaces any earlier request from the same caller.
        mRegisterContext[name] = obtainImage
        val intent: Intent
        when (source) {
            SOURCE_GALLERY -> {
                intent = Intent(Intent.ACTION_PICK)
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
            SOURCE_CAMERA -> {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The camera app writes straight into captureFile through a content URI whose
                // authority is the package name plus ".fileProvider".
                val ct = getContext(context)!!
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        ct,
                        ct.packageName + ".fileProvider",
                        obtainImage.captureFile!!
                    )
                )
            }
            SOURCE_SYS_CROP -> {
                val sysCropImage: File? = obtainImage.contentFile
                // Cropping needs an existing, non-empty input file. Otherwise the error callback
                // fires and nothing is launched, but the request stays stored.
                if (sysCropImage == null || !sysCropImage.exists() || sysCropImage.length() == 0L) {
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageError(RuntimeException())
                    }
                    return
                }
                val res = obtainImage.fileCreator.createTempFile("img")
                // This is the system crop action with its customary extras. The aspect comes from
                // width and height, so 300 by 300 gives 1:1.
                intent = Intent("com.android.camera.action.CROP")
                val ct = getContext(context) ?: Apps.context
                intent.setDataAndType(AppFileProvider.getUriForFile(ct, sysCropImage), "image/*")
                intent.putExtra("crop", "true")
                intent.putExtra("aspectX", obtainImage.width)
                intent.putExtra("aspectY", obtainImage.height)
                intent.putExtra("scale", true)
                val outUri = AppFileProvider.getUriForFile(ct, res)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri)
                // The grant flags cover the data URI and the ClipData URIs, so the output URI is
                // also put in ClipData to let the cropper write to it.
                intent.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.putExtra("return-data", false)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                intent.putExtra("noFaceDetection", true) // no face detection
                // contentFile now names the crop output, which the SOURCE_SYS_CROP result branch
                // checks.
                obtainImage.contentFile = res
            }
            SOURCE_LIB_CROP -> {
                val libCropImageFile: File? = obtainImage.contentFile
                if (libCropImageFile == null || !libCropImageFile.exists() || libCropImageFile.length() == 0L) {
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageError(RuntimeException())
                    }
                    return
                }
                val res = obtainImage.fileCreator.createTempFile("img")
                // For a Fragment, the fragment is passed so that the crop result returns to its
                // own onActivityResult under SOURCE_LIB_CROP.
                if (context is Fragment) {
                    val crop = Crop.of(Uri.fromFile(libCropImageFile), Uri.fromFile(res))
                        .withAspect(obtainImage.width, obtainImage.height)
                        .withMaxSize(obtainImage.width, obtainImage.height)
                    crop.start(context.activity, context, SOURCE_LIB_CROP)
                } else {
                    val crop = Crop.of(Uri.fromFile(libCropImageFile), Uri.fromFile(res))
                        .withAspect(obtainImage.width, obtainImage.height)
                        .withMaxSize(obtainImage.width, obtainImage.height)
                    crop.start(context as Activity, SOURCE_LIB_CROP)
                }
                obtainImage.contentFile = res
                // Crop.start has already launched the activity, so this return skips the shared
                // startActivityForResult below.
                return
            }
            else -> {
                // This branch handles SOURCE_CROP_IMAGE and any other unrecognised source value.
                val libCropImageFile: File? = obtainImage.contentFile
                if (libCropImageFile == null || !libCropImageFile.exists() || libCropImageFile.length() == 0L) {
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageError(RuntimeException())
                    }
                    return
                }
                intent = Intent(getContext(context), CutoutImageActivity::class.java)
                val cropOpt = CropImageOptions()
                cropOpt.width = obtainImage.width
                cropOpt.height = obtainImage.height
                // Matching ignores case. Any type other than "face" and "round", including "rect",
                // maps to CROP_RECTANGLE.
                if (CROP_TYPE.TYPE_FACE.equals(obtainImage.cropType, true)) {
                    cropOpt.cropType = CropImageOptions.CROP_FACE
                } else if (CROP_TYPE.TYPE_ROUND.equals(obtainImage.cropType, true)) {
                    cropOpt.cropType = CropImageOptions.CROP_CIRCULAR
                } else {
                    cropOpt.cropType = CropImageOptions.CROP_RECTANGLE
                }
                intent.putExtra("crop_type", cropOpt as Serializable)
                // An output URI for a fresh temp file is passed along, but the result branch reads
                // data.data instead.
                intent.putExtra(
                    "output",
                    AppFileProvider.getUriForFile(
                        getContext(context) ?: Apps.context, obtainImage.fileCreator.createTempFile(
                            "crop"
                        )
                    )
                )
                val ct = getContext(context)!!
                // Unlike the camera branch, the input URI authority here is a fixed string, not
                // one built from the package name.
                intent.data = FileProvider.getUriForFile(
                    ct, "com.lannovo.girldiary.fileProvider", libCropImageFile
                )
            }
        }
        // The source doubles as the request code, which is how onActivityResult routes the result
        // back to the right branch.
        if (context is Fragment) {
            context.startActivityForResult(intent, source)
        } else {
            (context as Activity).startActivityForResult(intent, source)
        }
    }

    /**
     * This builds an ObtainImage with a null cropType, so cropImage() is false and the picked or
     * captured file goes straight to the callback.
     */
    fun obtainImage(
        context: Any,
        @Source source: Int,
        callback: OnObtainImageCallback?
    ) {
        Preconditions.checkArgument(context is Activity || context is Fragment, "The obtainImage context must Activity or Fragment.")
        val name = ObjectsUtils.identityClassName(context)
        check(mRegisterContext.containsKey(name)) { "The context not register." }
        obtainImage(context, source, ObtainImage(callback))
    }

    /**
     * A Fragment yields its host activity, which is null when the fragment is not attached.
     * Anything else is cast to Activity and throws if it is not one.
     */
    private fun getContext(context: Any?): Context? {
        return if (context is Fragment) {
            context.activity
        } else (context as Activity)
    }

    fun onActivityResult(context: Any?, requestCode: Int, resultCode: Int, data: Intent?) {
        // && binds tighter than ||. The method returns quietly for an unknown request code, for
        // RESULT_CANCELED, or for a null context. A cancelled pick therefore never
        // reaches the error callback below.
        if (requestCode != SOURCE_GALLERY
            && requestCode != SOURCE_CAMERA
            && requestCode != SOURCE_CROP_IMAGE
            && requestCode != SOURCE_LIB_CROP
            && requestCode != SOURCE_SYS_CROP
            || resultCode == Activity.RESULT_CANCELED
            // value not null
            || context == null) {
            return
        }
        // Results for callers that are not registered are ignored, so a host can forward every
        // result here without filtering.
        if (!mRegisterContext.containsKey(ObjectsUtils.identityClassName(context))) {
            return
        }
        Preconditions.checkArgument(context is Activity || context is Fragment, "The obtainImage context must Activity or Fragment.")
        val name = ObjectsUtils.identityClassName(context)
        val obtainImage: ObtainImage? = mRegisterContext[name]
        if (obtainImage == null) {
            return
        }
        // Any code other than RESULT_OK, such as a custom error code from a cropper, is reported
        // as an error.
        if (resultCode != Activity.RESULT_OK) {
            if (obtainImage.callback != null) {
                obtainImage.callback!!.onObtainImageError(RuntimeException())
            }
            return
        }
        try {
            // The intent is cloned before any branch runs, so the callback receives its own copy.
            val intentClone = if (data != null) data.clone() as Intent else null
            when (requestCode) {
                SOURCE_GALLERY -> {
                    if (data == null || data.data == null) {
                        throw RuntimeException()
                    }
                    val res = obtainImage.fileCreator.createTempFile("tmp")
                    // The picked content URI is copied into a local temp file, and every later
                    // step works on that file.
                    data.data!!.saveAsFile(getContext(context) ?: Apps.context, res)
                    Preconditions.checkArgument(res.exists() && res.length() > 0)
                    // The order of checks matters: "lib" and "sys" are tested before the generic
                    // check. For example, cropType "lib" with width 200 and height 200 goes to the
                    // library cropper, while "face" with the same size falls through to the cutout
                    // activity.
                    if (obtainImage.isLibCropImage()) {
                        obtainImage.contentFile = res
                        obtainImage(context, SOURCE_LIB_CROP, obtainImage)
                        return
                    } else if (obtainImage.isSysCropImage()) {
                        obtainImage.contentFile = res
                        obtainImage(context, SOURCE_SYS_CROP, obtainImage)
                        return
                    } else if (obtainImage.cropImage()) {
                        obtainImage.contentFile = res
                        obtainImage(context, SOURCE_CROP_IMAGE, obtainImage)
                        return
                    }
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageSuccess(intentClone, res)
                    }
                }
                SOURCE_CAMERA -> {
                    log("SOURCE_CAMERA")
                    // captureFile is normally set at launch. The fallback only creates a new path,
                    // which will be empty.
                    val file = obtainImage.captureFile
                        ?: obtainImage.fileCreator.createCameraFile("img", false)
                    log("camera file path = $file")
                    // For a rotated photo, the correction runs through an Observable with a
                    // loading dialog, and this method returns at once. Cropping or the callback
                    // then happens in onSuccess.
                    val degree = BitmapUtils.getImageRotate(file)
                    if (degree != 0) {
                        val params = arrayOf<Any>(file)
                        Observable.create(object : OnSubscribeCompat<File?>(params) {
                            @Throws(Exception::class)
                            override fun execute(): File {
                                val file = getParams(0) as File?
                                BitmapUtils.correctRotateImage(file)
                                return file!!
                            }
                        }).subscribe(object : SubscriberHandler<File?>() {
                            // The dialog is created in init, shown in onStart, then dismissed and
                            // cleared in onFinally.
                            private var loadingDialog: LoadingDialog? = null
                            override fun onStart() {
                                super.onStart()
                                loadingDialog!!.show()
                            }

                            @Throws(Exception::class)
                            override fun onSuccess(file: File?) {
                                Preconditions.checkArgument(file != null && file.exists() && file.isFile && file.length() > 0)

                                if (obtainImage.isLibCropImage()) {
                                    obtainImage.contentFile = file
                                    obtainImage(context, SOURCE_LIB_CROP, obtainImage)
                                    return
                                } else if (obtainImage.isSysCropImage()) {
                                    obtainImage.contentFile = file
                                    obtainImage(context, SOURCE_SYS_CROP, obtainImage)
                                    return
                                } else if (obtainImage.cropImage()) {
                                    obtainImage.contentFile = file
                                    obtainImage(context, SOURCE_CROP_IMAGE, obtainImage)
                                    return
                                }
                                if (obtainImage.callback != null) {
                                    obtainImage.callback!!.onObtainImageSuccess(intentClone, file!!)
                                }
                            }

                            // The failure is wrapped in IllegalStateException before it reaches
                            // the callback.
                            override fun onFailure(error: Throwable) {
                                if (obtainImage.callback != null) {
                                    obtainImage.callback!!
                                        .onObtainImageError(IllegalStateException(error))
                                }
                            }

                            override fun onFinally(args: File?) {
                                super.onFinally(args)
                                loadingDialog!!.dismiss()
                                loadingDialog = null
                            }

                            init {
                                loadingDialog =
                                    LoadingDialog.launch(getContext(context))
                            }
                        })
                        return
                    }
                    log("image degree is 0")
                    // A photo that needs no rotation must already be a non-empty regular file
                    // before it is cropped or delivered.
                    Preconditions.checkArgument(file.exists() && file.isFile && file.length() > 0)
                    if (obtainImage.isLibCropImage()) {
                        log("image degree is 0. SOURCE_LIB_CROP")
                        obtainImage.contentFile = file
                        obtainImage(context, SOURCE_LIB_CROP, obtainImage)
                        return
                    } else if (obtainImage.isSysCropImage()) {
                        log("image degree is 0. SOURCE_SYS_CROP")
                        obtainImage.contentFile = file
                        obtainImage(context, SOURCE_SYS_CROP, obtainImage)
                        return
                    } else if (obtainImage.cropImage()) {
                        log("image degree is 0. SOURCE_CROP_IMAGE")
                        obtainImage.contentFile = file
                        obtainImage(context, SOURCE_CROP_IMAGE, obtainImage)
                        return
                    }
                    log("image degree is 0. do not crop")
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageSuccess(intentClone, file)
                    }
                }
                // contentFile here is the crop output chosen at launch, not the original photo.
                SOURCE_SYS_CROP, SOURCE_LIB_CROP -> {
                    log("SOURCE_LIB_CROP or SOURCE_SYS_CROP")
                    // On models whose name contains "MI" the content file is returned without checking it
                    if (obtainImage.contentFile != null
                        && !TextUtils.isEmpty(Build.MODEL)
                        && Build.MODEL.uppercase(Locale.getDefault())
                            .contains("mi".uppercase(Locale.getDefault()))
                    ) {
                        if (obtainImage.callback != null) {
                            obtainImage.callback!!.onObtainImageSuccess(
                                intentClone,
                                obtainImage.contentFile!!
                            )
                        }
                        return
                    }
                    // On other models, a missing or empty crop output raises an exception, which
                    // the catch block reports to the error callback.
                    if (obtainImage.contentFile == null || !obtainImage.contentFile!!.exists() || obtainImage.contentFile!!.length() <= 0) {
                        throw RuntimeException()
                    }
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageSuccess(
                            intentClone,
                            obtainImage.contentFile!!
                        )
                    }
                }
                // The cutout activity returns its image through data.data, which is copied into
                // yet another temp file.
                SOURCE_CROP_IMAGE -> {
                    log("SOURCE_CROP_IMAGE")
                    Preconditions.checkArgument(data != null && data.data != null)
                    val res = obtainImage.fileCreator.createTempFile("tmp")
                    data!!.data!!.saveAsFile(getContext(context) ?: Apps.context, res)
                    val exists = res.exists() && res.length() > 0
                    Preconditions.checkArgument(exists)
                    if (obtainImage.callback != null) {
                        obtainImage.callback!!.onObtainImageSuccess(intentClone, res)
                    }
                }
            }
        } catch (e: Exception) {
            // Each exception from the branches is logged and then forwarded, so the caller sees
            // one error callback in place of a crash.
            logE(e.message, e)
            if (obtainImage.callback != null) {
                obtainImage.callback!!.onObtainImageError(e)
            }
        }
    }

    /**
     * After this, results for the caller are ignored and its pending request is dropped.
     */
    fun unregister(context: Any?) {
        mRegisterContext.remove(ObjectsUtils.identityClassName(context))
    }

    /**
     * Holds one request's settings and the files that carry over between the capture and crop
     * round trips.
     */
    class ObtainImage(var callback: OnObtainImageCallback?) {
        var fileCreator: FileCreator = FileCreator.DEFAULT
        var cropType: String? = null
        var width = 0
        var height = 0
        var captureFile: File? = null//拍照的报路径
        var contentFile: File? = null//拍照完成的路径，可能经过裁剪拿取的是裁剪图片路径
        /**
         * Cropping needs a non-empty cropType and positive dimensions. For example, "rect" with
         * width 0 means no crop.
         */
        fun cropImage(): Boolean {
            return !TextUtils.isEmpty(cropType) && width > 0 && height > 0
        }

        fun isSysCropImage(): Boolean {
            return cropImage() && "sys".equals(cropType, true)
        }

        fun isLibCropImage(): Boolean {
            return cropImage() && "lib".equals(cropType, true)
        }

    }

    /**
     * Lets a caller decide where capture and temp files are created. DEFAULT places them in
     * Dirs.tmpCacheImageDir.
     */
    interface FileCreator {
        fun createCameraFile(suffix: String, delete: Boolean): File
        fun createTempFile(suffix: String): File
        companion object {
            val DEFAULT: FileCreator = object : FileCreator {
                override fun createCameraFile(suffix: String, delete: Boolean): File {
                    return FileUtil.createCameraFile(
                        Dirs.tmpCacheImageDir, suffix, delete
                    )
                }

                override fun createTempFile(suffix: String): File {
                    return FileUtil.createTempFile(Dirs.tmpCacheImageDir, suffix)
                }
            }
        }
    }

    /**
     * Exactly one of these two methods is called per result that is handled. A cancelled result
     * calls neither.
     */
    interface OnObtainImageCallback {
        fun onObtainImageSuccess(data: Intent?, file: File)
        fun onObtainImageError(e: Exception)
    }

    companion object {

        /**
         * These values serve as both source selectors and request codes, so they must stay
         * distinct from each other and from any other request codes the host uses.
         */
        const val SOURCE_GALLERY = 257
        const val SOURCE_CAMERA = 513
        private const val SOURCE_SYS_CROP = 1025//0x401
        private const val SOURCE_LIB_CROP = 1281//0x501
        private const val SOURCE_CROP_IMAGE = 769//0x301

        private fun log(msg: String?) {
            Log.d("Manager", "######. $msg")
        }

        private fun logE(msg: String?, e: Throwable?) {
            Log.e("Manager", "######. $msg", e)
        }

        /**
         * The instance is created eagerly, and its registration map is shared by all callers in
         * the process.
         */
        private val defaultInstance = ObtainImageManager()
        /**
         * @return ObtainImageManager
         */
        fun getDefault(): ObtainImageManager {
            return defaultInstance
        }
    }
}
