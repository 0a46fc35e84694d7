/*
 * An interceptor inspects chain.request() and returns a Response, which proceed(request) can
 * supply.
 */
package android.fast.http

interface Interceptor {

    @Throws(HttpError::class)
    fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request
        fun future(): Future
        @Throws(HttpError::class)
        fun proceed(request: Request): Response
    }

}
