/*
 * Lets subclasses rewrite selected requests and their responses. A matching request passes through
 * request() before the chain proceeds and through response() after it.
 */
package android.fast.http

/*拦截优化*/
abstract class RequestInterceptor : Interceptor {
    @Throws(HttpError::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        // Requests that do not match reach the chain unchanged. By default nothing matches.
        return when {
            originRequest.match() -> {
                val request = originRequest.request()
                request.response(chain.proceed(request))
            }
            else -> chain.proceed(originRequest)
        }
    }

    open fun Request.match() = false
    open fun Request.request() = this
    open fun Request.response(response: Response) = response
}
