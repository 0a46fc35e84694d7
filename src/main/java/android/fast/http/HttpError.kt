/*
 * IOException that may carry a response object, with messages formatted as "msg,response". wrap
 * returns an existing HttpError unchanged and wraps anything else as the cause.
 */
package android.fast.http

import java.io.IOException

class HttpError : IOException {
    val response: Any?

    constructor(msg: String?) : super(msg) {
        this.response = null
    }

    constructor(e: Throwable?) : super(e) {
        this.response = null
    }

    constructor(msg: String?, e: Throwable?) : super(msg, e) {
        this.response = null
    }

    constructor(response: Any?) : super(response?.toString()) {
        this.response = response
    }

    /**
     * With msg "timeout" and response R, the message is "timeout,R", and a null response gives
     * "timeout,null".
     */
    constructor(response: Any?, msg: String) : super("$msg,${response?.toString()}") {
        this.response = response
    }

    constructor(response: Any?, msg: String, e: Throwable?) : super(
        "$msg,${response?.toString()}",
        e
    ) {
        this.response = response
    }

    companion object {
        /**
         * Because e is typed Throwable?, HttpError(e) picks the Throwable constructor, so e
         * becomes the cause rather than the response.
         */
        fun wrap(e: Throwable?) = (e as? HttpError) ?: HttpError(e)
    }
}
