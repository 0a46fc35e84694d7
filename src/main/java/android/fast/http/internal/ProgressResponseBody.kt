/*
 * Wraps a ResponseBody so that each read from its source reports the bytes read so far, as a
 * fraction of the content length, to an optional observer.
 */
package android.fast.http.internal

import android.fast.http.HttpFunction
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

internal class ProgressResponseBody(
    private val origin: ResponseBody,
    private val onProgress: HttpFunction<Float>?): ResponseBody() {

    override fun contentType(): MediaType? {
        return origin.contentType()
    }

    override fun contentLength(): Long {
        return origin.contentLength()
    }

    private fun observeProgress(total: Long, progress: Long) {
        onProgress?.invoke(
            if (total > 0) progress.toFloat() / total else 0f
        )
    }

    override fun source(): BufferedSource {
        // Each call to source() starts a new counter at zero.
        val total = contentLength()
        return object: ForwardingSource(origin.source()) {
            private var bytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // A read of -1 marks the end of the stream and adds nothing, but the observer is
                // still called once more.
                bytesRead += if (read == -1L) 0 else read
                observeProgress(total, bytesRead)
                return read
            }
        }.buffer()
    }
}
