/*
 * Uploads an image file with the Image.add command through Http.api, in two styles: a
 * Java-callable form reporting to UploadCallbacks, and a Kotlin form taking lambdas. Both send the
 * source as tip and the file as image, and skip any callback that is null.
 */
package com.tellario.android.api

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.getErrUserMsg
import com.tellario.android.model.upload.UploadImage
import com.selritra.color.network.Http
import com.squareup.okhttp.MediaType
import java.io.File
import kotlin.jvm.JvmStatic

object UploadApi {
    private val FILE_MEDIA_TYPE = MediaType.parse("application/octet-stream")

    @JvmStatic
    fun upload(file: String, callbacks: UploadCallbacks?, source: String?) {
        // Path-string form for callers without a File; it only wraps the path.
        upload(File(file), callbacks, source)
    }

    @JvmStatic
    fun upload(file: File, callbacks: UploadCallbacks?, source: String?) {

        Http.api<Data<UploadImage>> {
            params {
                put("cmd", "Image.add")
                put("tip", source)
                put("image", file)
            }

            onStart {
                callbacks?.onStart()
            }

            onSuccess {
                // Passes the whole response, not just the sign, to the callback.
                callbacks?.onSuccessful(it)
            }

            onError {
                // The user message may be null, and the second argument is always null.
                callbacks?.onError(getErrUserMsg(it), null, it)
            }

        }
    }

    /**
     * 上传文件
     *
     * @param file       file
     * @param source     source
     * @param onSuccess  onSuccess
     * @param onError    onError
     * @param onStart    onStart
     * @param onComplete onComplete
     */
    fun upload(
            file: File,
            source: String,
            onSuccess: (String) -> Unit,
            onError: (String) -> Unit,
            onStart: (() -> Unit)? = null,
            onComplete: (() -> Unit)? = null
    ) {
        // Kotlin lambda form: onStart and onComplete are optional, and onSuccess receives only the
        // uploaded image's sign.
        Http.api<Data<UploadImage>> {
            params {
                put("cmd", "Image.add")
                put("tip", source)
                put("image", file)
            }

            onStart {
                onStart?.invoke()
            }

            onComplete {
                onComplete?.invoke()
            }

            onSuccess {
                // res is taken as non-null here; only its sign is passed on.
                onSuccess(it.res!!.sign)
            }

            onError {
                // A missing user message becomes an empty string, so onError always gets non-null
                // text.
                onError(getErrUserMsg(it) ?: "")
            }
        }
    }


}
