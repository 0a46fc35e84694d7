/*
 * Wraps a Request and adds background execution with callbacks. Request settings pass unchanged to
 * the inner Request, while the schedulers, destination and handlers are kept here.
 * submit(returnType) creates the Future and, if either progress handler is set, attaches progress
 * wrappers as request tags. It then runs the call on executeOn and posts onStart, then onSuccess
 * or onError, then onComplete through observerOn. The progress handlers are read when
 * submit(returnType) is called, and the other handlers only when the task runs.
 */
package android.fast.http.dsl

import android.fast.http.Cancelable
import android.fast.http.DownloadFunction
import android.fast.http.ForceCache
import android.fast.http.Future
import android.fast.http.HttpError
import android.fast.http.HttpFunction
import android.fast.http.HttpMethod
import android.fast.http.IRequestCallback
import android.fast.http.PretreatmentHandler
import android.fast.http.Scheduler
import android.fast.http.Schedulers
import android.fast.http.UploadFunction
import android.fast.http.internal.RealFuture
import android.fast.http.schedule
import android.fast.http.scheduleError
import android.fast.http.with
import android.fast.http.wrapDownloadFunction
import android.fast.http.wrapUploadFunction
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody

class RequestCallback<T>(
    factory: Future.Factory
) : IRequestCallback<T> {
    /**
     * Every request-building call is delegated to this one instance, so all of them share its
     * single builder.
     */
    private val request = Request(factory)

    /**
     * By default the work runs on Schedulers.IO and the callbacks go to Schedulers.main.
     */
    private var observerOn: Scheduler = Schedulers.main
    private var executeOn: Scheduler = Schedulers.IO

    /**
     * Passed to future.with together with the return type; it stays null unless destination is
     * called.
     */
    private var destination: T? = null

    private var onStart: HttpFunction<Unit>? = null
    private var onSuccess: HttpFunction<T>? = null
    private var onError: HttpFunction<HttpError>? = null
    private var onComplete: HttpFunction<Unit>? = null
    private var onUploading: HttpFunction<Float>? = null
    private var onDownloading: HttpFunction<Float>? = null
    /**
     * Can replace the converted result before onSuccess sees it.
     */
    private var onPretreatment: PretreatmentHandler<T>? = null

    override fun markup(makeup: String): IRequestCallback<T> {
        request.markup(makeup)
        return this
    }

    override fun url(url: String): IRequestCallback<T> {
        request.url(url)
        return this
    }

    override fun path(path: String): IRequestCallback<T> {
        request.path(path)
        return this
    }

    override fun method(method: HttpMethod): IRequestCallback<T> {
        request.method(method)
        return this
    }

    override fun cacheMaxAge(cacheMaxAge: Long): IRequestCallback<T> {
        request.cacheMaxAge(cacheMaxAge)
        return this
    }

    override fun requestBody(requestBody: RequestBody): IRequestCallback<T> {
        request.requestBody(requestBody)
        return this
    }

    override fun contentType(contentType: MediaType): IRequestCallback<T> {
        request.contentType(contentType)
        return this
    }

    override fun queryParams(params: (MutableMap<String, Any?>) -> Unit): IRequestCallback<T> {
        request.queryParams(params)
        return this
    }

    override fun addQueryParameters(params: Map<String, Any?>): IRequestCallback<T> {
        request.addQueryParameters(params)
        return this
    }

    override fun addQueryParameter(name: String, value: Any?): IRequestCallback<T> {
        request.addQueryParameter(name, value)
        return this
    }

    override fun params(params: (MutableMap<String, Any?>) -> Unit): IRequestCallback<T> {
        request.params(params)
        return this
    }

    override fun addFormDatas(params: Map<String, Any?>): IRequestCallback<T> {
        request.addFormDatas(params)
        return this
    }

    override fun addFormData(name: String, value: Any?): IRequestCallback<T> {
        request.addFormData(name, value)
        return this
    }

    override fun headers(headers: (MutableMap<String, Any?>) -> Unit): IRequestCallback<T> {
        request.headers(headers)
        return this
    }

    override fun addHeaders(headers: Map<String, Any?>): IRequestCallback<T> {
        request.addHeaders(headers)
        return this
    }

    override fun addHeader(name: String, value: Any?): IRequestCallback<T> {
        request.addHeader(name, value)
        return this
    }

    override fun addBodyPart(headers: Headers, body: RequestBody): IRequestCallback<T> {
        request.addBodyPart(headers, body)
        return this
    }

    override fun cacheControl(cacheControl: CacheControl): IRequestCallback<T> {
        request.cacheControl(cacheControl)
        return this
    }

    override fun forceCache(forceCacheMaxAge: Long, unit: TimeUnit): IRequestCallback<T> {
        request.forceCache(forceCacheMaxAge, unit)
        return this
    }

    override fun forceCache(forceCacheMaxAge: Long): IRequestCallback<T> {
        request.forceCache(forceCacheMaxAge)
        return this
    }

    override fun forceCache(forceCache: ForceCache): IRequestCallback<T> {
        request.forceCache(forceCache)
        return this
    }

    override fun <TAG : Any> tag(type: Class<TAG>, tag: TAG?): IRequestCallback<T> {
        request.tag(type, tag)
        return this
    }

    /**
     * Returns the plain Future with no schedulers or handlers applied; those are used only by
     * submit(returnType).
     */
    override fun submit(): Future {
        return request.submit()
    }

    @Throws(HttpError::class)
    override fun submitNoResult() {
        request.submitNoResult()
    }

    override fun executeOn(executeOn: Scheduler): IRequestCallback<T> {
        this.executeOn = executeOn
        return this
    }

    override fun observerOn(observerOn: Scheduler): IRequestCallback<T> {
        this.observerOn = observerOn
        return this
    }

    override fun destination(destination: T): IRequestCallback<T> {
        this.destination = destination
        return this
    }

    override fun onStart(block: HttpFunction<Unit>): IRequestCallback<T> {
        this.onStart = block
        return this
    }

    override fun onSuccess(block: HttpFunction<T>): IRequestCallback<T> {
        this.onSuccess = block
        return this
    }

    override fun onError(block: HttpFunction<HttpError>): IRequestCallback<T> {
        this.onError = block
        return this
    }

    override fun onComplete(block: HttpFunction<Unit>): IRequestCallback<T> {
        this.onComplete = block
        return this
    }

    override fun onUploading(block: HttpFunction<Float>): IRequestCallback<T> {
        this.onUploading = block
        return this
    }

    override fun onDownloading(block: HttpFunction<Float>): IRequestCallback<T> {
        this.onDownloading = block
        return this
    }

    override fun onPretreatment(block: PretreatmentHandler<T>): IRequestCallback<T> {
        this.onPretreatment = block
        return this
    }

    override fun submit(returnType: Type): Cancelable {
        // Declared var because it may be replaced by a copy whose request carries the progress
        // tags.
        var future = submit()

        // Taken from the client and passed as the fallback to every wrap and schedule call below.
        val fallback = future.client().uncaughtExceptionHandler()
        val uploadFunction = observerOn.wrapUploadFunction(onUploading, fallback)
        val downloadFunction = observerOn.wrapDownloadFunction(onDownloading, fallback)

        // If only one wrapper exists, both tags are still set, and the other one is passed as
        // null.
        if (downloadFunction != null || uploadFunction != null) {
            // Rebuilds the Future around a copy of its request that carries both progress tags.
            // From here on the original Future is no longer used.
            future = (future as RealFuture).copy(
                request = future.request().newBuilder()
                    .tag(DownloadFunction::class.java, downloadFunction)
                    .tag(UploadFunction::class.java, uploadFunction)
                    .build()
            )
        }

        // Everything from onStart to onComplete runs as one task on executeOn.
        executeOn.execute {
            // Posted from inside the task, so it is queued before the network call begins.
            observerOn.schedule(onStart, Unit, fallback)
            try {
                // Because of erasure the cast to T is not checked here. A type mismatch would only
                // show up later, where the value is used as T.
                @Suppress("UNCHECKED_CAST")
                var result = future.with<Any>(returnType, destination) as T

                onPretreatment?.let {
                    // A null from the handler keeps the converted value, so pretreatment can never
                    // turn a result into null.
                    result = it.onPretreatment(result) ?: result
                }

                // An exception thrown earlier in the call, in the conversion or in pretreatment
                // skips this line and goes to the catch below.
                observerOn.schedule(onSuccess, result, onError, fallback)
            } catch (throwable: Throwable) {
                try {
                    // onComplete is still scheduled even if scheduling onError throws
                    observerOn.scheduleError(throwable, onError, fallback)
                } finally {
                    observerOn.schedule(onComplete, Unit, fallback)
                }
                // Returning here skips the onComplete at the end of the task, so onComplete is
                // posted once on either path.
                return@execute
            }
            observerOn.schedule(onComplete, Unit, fallback)
        }
        // The Future returned is the tagged copy whenever progress tags were added, so cancelling
        // it targets the same call that the task runs.
        return future
    }
}
