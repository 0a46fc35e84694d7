package android.fast.http.internal

import android.fast.http.Converter
import android.fast.http.HttpClient
import java.io.File
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.sink

/**
 * Request body & response body converters for Built-in requird type.
 * e.g: ResponseBody, String etc.
 */
internal object BuiltInConverters: Converter.Factory() {
    /**
     * Returns a converter only for exact matches on the raw class, so subclasses of String, File
     * or RequestBody fall through to the base factory.
     */
    override fun requestBodyConverter(
        type: Type, kernel: HttpClient): Converter<*, RequestBody>? {
        // Types with no raw class get the base factory's answer.
        val rawType = getRawType(type) ?: return super.requestBodyConverter(type, kernel)

        return when (rawType) {
            String::class.java -> StringRequestBodyConverter
            File::class.java -> FileRequestBodyConverter
            RequestBody::class.java -> RequestBodyConverter
            else -> super.requestBodyConverter(type, kernel)
        }
    }

    override fun responseBodyConverter(
        type: Type, kernel: HttpClient): Converter<ResponseBody, *>? {
        // Same exact raw-class rule as for request bodies; both Void and Unit map to converters
        // that discard the body.
        val rawType = getRawType(type) ?: return super.responseBodyConverter(type, kernel)

        return when (rawType) {
            String::class.java -> ResponseBodyStringConverter
            File::class.java -> ResponseBodyFileConverter
            ResponseBody::class.java -> ResponseBodyConverter
            Void::class.java -> VoidResponseBodyConverter
            Unit::class.java -> UnitResponseBodyConverter
            else -> super.responseBodyConverter(type, kernel)
        }
    }

    /**
     * The [Converter] use to request String object.
     */
    private object StringRequestBodyConverter: Converter<String, RequestBody> {
        override fun convert(value: String, vararg extras: Any?): RequestBody {
            // A null media type means this body carries no Content-Type; the text is encoded as
            // UTF-8.
            return value.toRequestBody(null)
        }
    }

    /**
     * The [Converter] use to response String object.
     */
    private object ResponseBodyStringConverter: Converter<ResponseBody, String> {
        override fun convert(value: ResponseBody, vararg extras: Any?): String {
            // Reads the whole body into memory and closes it.
            return value.string()
        }
    }

    /**
     * The [Converter] use to request param is [File] object.
     */
    private object FileRequestBodyConverter: Converter<File, RequestBody> {
        override fun convert(value: File, vararg extras: Any?): RequestBody {
            return value.asRequestBody()
        }
    }

    /**
     * The [Converter] use to receive [File] write from [ResponseBody].
     */
    private object ResponseBodyFileConverter: Converter<ResponseBody, File> {
        override fun convert(value: ResponseBody, vararg extras: Any?): File {
            // The first extra must be the destination File; anything else throws
            // IllegalArgumentException.
            val destinationFile = extras[0] as? File
                ?: throw IllegalArgumentException("Your must specify destination file.")

            // Writes beside the target first, e.g. "a.apk" goes to "a.apk.bak", so the destination
            // name appears only after the whole body is written.
            val cacheFile = File(destinationFile.parent, "${destinationFile.name}.bak")
            // Both source and sink are closed by use, even when copying fails.
            value.source().use { source ->
                cacheFile.sink().use { sink ->
                    source.readAll(sink)
                }
            }
            // If the rename fails, the .bak file is left on disk and the call throws.
            if (!cacheFile.renameTo(destinationFile)) {
                throw IllegalArgumentException(
                    "Can't rename destination[$destinationFile] from [$cacheFile]")
            }
            return destinationFile
        }
    }

    /**
     * The [Converter] use to response if only care about response status code,
     * [Void] return always null.
     */
    private object VoidResponseBodyConverter: Converter<ResponseBody, Void> {
        override fun convert(value: ResponseBody, vararg extras: Any?): Void? {
            // The body is closed unread so its connection can be released.
            value.close()
            return null
        }
    }

    /**
     * The [Converter] use to response if only care about response status code,
     * [Unit] return always [Unit].
     */
    private object UnitResponseBodyConverter: Converter<ResponseBody, Unit> {
        override fun convert(value: ResponseBody, vararg extras: Any?) {
            value.close()
        }
    }

    /**
     * Use to response the original response body object.
     */
    private object ResponseBodyConverter: Converter<ResponseBody, ResponseBody> {
        /**
         * Hands the body over unread; the caller then owns it and must close it.
         */
        override fun convert(value: ResponseBody, vararg extras: Any?): ResponseBody = value
    }

    /**
     * Use to request the original response body object.
     */
    private object RequestBodyConverter: Converter<RequestBody, RequestBody> {
        override fun convert(value: RequestBody, vararg extras: Any?): RequestBody = value
    }
}
