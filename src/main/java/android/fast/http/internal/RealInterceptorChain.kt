/*
 * Passes a request through an ordered interceptor list. Each proceed call hands the interceptor at
 * the current index a copy of the chain that points one step further, and that interceptor can
 * call proceed on the copy to reach the next one. All copies share the same future and list.
 */
package android.fast.http.internal

import android.fast.http.Future
import android.fast.http.HttpError
import android.fast.http.Interceptor
import android.fast.http.Request
import android.fast.http.Response

class RealInterceptorChain(
    internal val future: Future,
    private val interceptors: List<Interceptor>,
    private val index: Int,
    internal val request: Request
) : Interceptor.Chain {

    internal fun copy(index: Int = this.index, request: Request = this.request): RealInterceptorChain {
        return RealInterceptorChain(future, interceptors, index, request)
    }

    override fun request(): Request = request

    @Throws(HttpError::class)
    override fun proceed(request: Request): Response {
        // Calling proceed on the chain given to the last interceptor (index equal to size) throws
        // IllegalStateException.
        check(index < interceptors.size)
        val chain = copy(index = index + 1, request = request)
        val interceptor = interceptors[index]
        val response = interceptor.intercept(chain)
            ?: throw NullPointerException("interceptor $interceptor returned null")
        // A response with a null body also throws IllegalStateException.
        checkNotNull(response.body()) { "interceptor $interceptor returned a response with no body" }
        return response
    }

    override fun future(): Future {
        return future
    }
}
