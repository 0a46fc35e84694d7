/*
 * Adds typed callbacks to IRequest: every inherited setter is overridden only to narrow its return
 * type to IRequestCallback<T>, which keeps the callback methods reachable mid-chain. Hooks for
 * start, completion, success, pretreatment, errors and progress are registered along with the
 * Schedulers to run and observe on, and submit(returnType) then returns a Cancelable.
 */
package android.fast.http

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody

interface IRequestCallback<T> : IRequest {


    override fun url(url: String): IRequestCallback<T>

    override fun path(path: String): IRequestCallback<T>

    override fun queryParams(params: MapFun): IRequestCallback<T>

    override fun method(method: HttpMethod): IRequestCallback<T>


    override fun <TAG : Any> tag(type: Class<TAG>, tag: TAG?): IRequestCallback<T>

    override fun cacheControl(cacheControl: CacheControl): IRequestCallback<T>

    override fun cacheMaxAge(cacheMaxAge: Long): IRequestCallback<T>


    override fun forceCache(forceCache: ForceCache): IRequestCallback<T>

    override fun forceCache(forceCacheMaxAge: Long): IRequestCallback<T>

    override fun forceCache(forceCacheMaxAge: Long, unit: TimeUnit): IRequestCallback<T>

    override fun addQueryParameter(name: String, value: Any?): IRequestCallback<T>

    override fun addQueryParameters(params: Map<String, Any?>): IRequestCallback<T>

    override fun contentType(contentType: MediaType): IRequestCallback<T>

    override fun headers(headers: MapFun): IRequestCallback<T>

    override fun addHeader(name: String, value: Any?): IRequestCallback<T>

    override fun addHeaders(headers: Map<String, Any?>): IRequestCallback<T>

    override fun params(params: MapFun): IRequestCallback<T>

    override fun markup(makeup: String): IRequestCallback<T>

    override fun requestBody(requestBody: RequestBody): IRequestCallback<T>

    override fun addBodyPart(headers: Headers, body: RequestBody): IRequestCallback<T>

    override fun addFormData(name: String, value: Any?): IRequestCallback<T>

    override fun addFormDatas(params: Map<String, Any?>): IRequestCallback<T>

    fun onStart(block: HttpFunction<Unit>): IRequestCallback<T>

    fun onComplete(block: HttpFunction<Unit>): IRequestCallback<T>


    fun onSuccess(block: HttpFunction<T>): IRequestCallback<T>


    /**
     * PretreatmentHandler maps a T to a T, so this hook may adjust or replace a result value.
     */
    fun onPretreatment(block: PretreatmentHandler<T>): IRequestCallback<T>


    fun onError(block: HttpFunction<HttpError>): IRequestCallback<T>


    /**
     * Progress arrives as a Float; Listeners' wrapUploadFunction can adapt such a handler into an
     * UploadFunction that posts each value through a Scheduler.
     */
    fun onUploading(block: HttpFunction<Float>): IRequestCallback<T>


    fun onDownloading(block: HttpFunction<Float>): IRequestCallback<T>


    fun executeOn(executeOn: Scheduler): IRequestCallback<T>


    fun observerOn(observerOn: Scheduler): IRequestCallback<T>


    /**
     * The destination is typed T, the same type the success hook receives.
     */
    fun destination(destination: T): IRequestCallback<T>


    /**
     * Taking a java.lang.reflect.Type lets callers pass parameterized types, not only raw classes.
     */
    fun submit(returnType: Type): Cancelable

}
