/*
 * Runs one request through the client's interceptors followed by a NetworkInterceptor, either on
 * the calling thread or on the client's executor with the result passed to a Callback. An atomic
 * flag allows only one execute or enqueue per instance; clone and copy create new instances that
 * have not run. Cancel only sets a flag, which is checked after the chain returns and turns a
 * finished response into an error.
 */
package android.fast.http.internal

import android.fast.http.Callback
import android.fast.http.Future
import android.fast.http.HttpClient
import android.fast.http.HttpError
import android.fast.http.Interceptor
import android.fast.http.Request
import android.fast.http.Response
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.internal.closeQuietly

/**
 * The framework use [RealFuture] as default [Future] implementation.
 */
internal class RealFuture(
    val kernel: HttpClient,
    val originalRequest: Request): Future {
    /**
     * compareAndSet makes a second execute or enqueue throw IllegalStateException, even when the
     * calls come from different threads.
     */
    private val executed = AtomicBoolean()
    /**
     * Volatile, so a cancel made on one thread is seen by the worker that checks it.
     */
    @Volatile private var canceled = false

    internal fun copy(request: Request = originalRequest): Future {
        return RealFuture(kernel, request)
    }

    override fun client(): HttpClient {
        return kernel
    }

    override fun request(): Request {
        return originalRequest
    }

    @Throws(HttpError::class)
    override fun execute(): Response {
        check(executed.compareAndSet(false, true)) { "Already Executed" }
        return getResponseWithInterceptorChain()
    }

    override fun enqueue(responseCallback: Callback) {
        check(executed.compareAndSet(false, true)) { "Already Executed" }
        kernel.executorService().execute(AsyncFuture(responseCallback))
    }

    override fun cancel() {
        if (canceled) return
        canceled = true
    }

    override fun isExecuted(): Boolean = executed.get()

    override val isCanceled: Boolean
        get() = canceled

    override fun clone(): Future = RealFuture(kernel, originalRequest)

    @Throws(HttpError::class)
    internal fun getResponseWithInterceptorChain(): Response {
        // Add interceptors.
        val interceptors = ArrayList<Interceptor>()
        interceptors += kernel.interceptors()
        // Added last, so every client interceptor sees the request before the network call is
        // made.
        interceptors += NetworkInterceptor()
        // Build chain.
        val chain = RealInterceptorChain(this, interceptors, 0, originalRequest)

        try {
            val response = chain.proceed(originalRequest)
            // A canceled call still runs to completion; its response is then closed and replaced
            // with an error.
            if (isCanceled) {
                response.closeQuietly()
                throw HttpError("Canceled")
            }
            return response
        } catch (error: Throwable) {
            throw HttpError.wrap(error)
        }
    }

    /**
     * [Runnable] implementation to async request.
     */
    internal inner class AsyncFuture(
        val responseCallback: Callback): Runnable {
        override fun run() {
            var signalledCallback = false
            try {
                val response = getResponseWithInterceptorChain()
                // Set before onResponse, so an error thrown by the callback is rethrown rather
                // than also being reported through onFailure.
                signalledCallback = true
                responseCallback.onResponse(this@RealFuture, response)
            } catch (wrapped: HttpError) {
                if (!signalledCallback) {
                    responseCallback.onFailure(this@RealFuture, wrapped)
                } else {
                    throw wrapped
                }
            } catch (wrapped: Throwable) {
                // Any other throwable marks the call canceled and is wrapped in an HttpError.
                cancel()
                val error = HttpError(wrapped)
                if (!signalledCallback) {
                    responseCallback.onFailure(this@RealFuture, error)
                } else {
                    throw error
                }
            }
        }
    }
}
