/*
 * Wraps a RequestBody so that, while it is written, the bytes written so far are reported to an
 * optional observer as a fraction of the content length.
 */
package android.fast.http.internal

import android.fast.http.HttpFunction
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * A wrapper of RequestBody, we use this intercept
 * write and count write bytes then invoke observe.
 */
internal class ProgressRequestBody(
    private val origin: RequestBody,
    private val onProgress: HttpFunction<Float>?): RequestBody() {

    override fun contentType(): MediaType? {
        return origin.contentType()
    }

    override fun contentLength(): Long {
        return origin.contentLength()
    }

    /**
     * An unknown length (-1) or zero length always reports 0; otherwise 512 of 1024 bytes reports
     * 0.5.
     */
    private fun observeProgress(total: Long, progress: Long) {
        onProgress?.invoke(
            if (total > 0) progress.toFloat() / total else 0F
        )
    }

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val newSink = object: ForwardingSink(sink) {
            private var bytesWrite = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWrite += if (byteCount == -1L) 0 else byteCount
                observeProgress(total, bytesWrite)
            }
        }.buffer()

        // Call original request body.
        origin.writeTo(newSink)

        // Written bytes wait in the buffer until flushed, so this flush sends the final bytes on
        // to the real sink.
        newSink.flush()
    }
}
