/*
 * Carries one HTTP response's status line, headers and optional body. Since the constructor is
 * internal, instances come from Response.Builder, whose setters may run in any order. build()
 * rejects a builder missing its request, protocol or message, or with a negative code. The body is
 * reached only through body(), and close() passes on to it.
 */
package android.fast.http

import java.io.Closeable
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.ResponseBody

/**
 * The response of a [Request], as the interceptor chain hands it on. Whoever consumes it must close
 * it, which closes its body.
 */
class Response internal constructor(
        val request: Request,
        val protocol: Protocol,
        val code: Int,
        val message: String,
        val headers: Headers,
        private val body: ResponseBody?) : Closeable {

    /**
     * True for the codes 200 to 299.
     */
    val isSuccessful
        get() = code in 200..299

    fun body(): ResponseBody? = body

    override fun close() {
        // checkNotNull throws IllegalStateException for a response built with no body, e.g. after
        // body(null), so a caller must check body() before closing.
        checkNotNull(body) { "response is not eligible for a body and must not be closed" }.close()
    }

    override fun toString() =
            "Response{protocol=$protocol, code=$code, message=$message, url=${request.url}}"

    class Builder {
        private var request: Request? = null
        private var protocol: Protocol? = null
        /**
         * -1 marks the code as unset; build() rejects it, so code() must be called with 0 or more.
         */
        private var code = -1
        private var message: String? = null
        /**
         * Headers default to an empty set, so calling headers() is optional.
         */
        private var headers: Headers = Headers.Builder().build()
        private var body: ResponseBody? = null

        fun request(request: Request) = apply { this.request = request }

        fun protocol(protocol: Protocol) = apply { this.protocol = protocol }

        fun code(code: Int) = apply { this.code = code }

        fun message(message: String) = apply { this.message = message }

        fun headers(headers: Headers) = apply { this.headers = headers }

        fun body(body: ResponseBody?) = apply { this.body = body }

        fun build(): Response {
            check(code >= 0) { "code < 0: $code" }
            return Response(
                    request = checkNotNull(request) { "request == null" },
                    protocol = checkNotNull(protocol) { "protocol == null" },
                    code = code,
                    message = checkNotNull(message) { "message == null" },
                    headers = headers,
                    body = body)
        }
    }
}
