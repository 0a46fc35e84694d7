/*
 * Declares a chainable request builder: each setter returns IRequest, so URL, method, query,
 * headers, body and cache options chain together before submit() or submitNoResult() ends the
 * chain.
 */
package android.fast.http

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.RequestBody

interface IRequest {


    fun url(url: String): IRequest

    fun path(path: String): IRequest

    fun queryParams(params: MapFun): IRequest

    fun method(method: HttpMethod): IRequest


    fun cacheControl(cacheControl: CacheControl): IRequest

    /**
     * ReplaceWith lets the IDE rewrite callers to the single-argument forceCache overload.
     */
    @Deprecated("Moved to add forceCache", ReplaceWith("forceCache(cacheMaxAge)"))
    fun cacheMaxAge(cacheMaxAge: Long): IRequest


    fun forceCache(forceCache: ForceCache): IRequest

    fun forceCache(forceCacheMaxAge: Long): IRequest

    fun forceCache(forceCacheMaxAge: Long, unit: TimeUnit): IRequest


    /**
     * Tags are keyed by Class; the TAG bound keeps the class and tag types matching, and the tag
     * itself may be null.
     */
    fun <TAG : Any> tag(type: Class<TAG>, tag: TAG?): IRequest


    fun addQueryParameter(name: String, value: Any?): IRequest

    fun addQueryParameters(params: Map<String, Any?>): IRequest


    fun contentType(contentType: MediaType): IRequest

    fun headers(headers: MapFun): IRequest

    fun addHeader(name: String, value: Any?): IRequest

    fun addHeaders(headers: Map<String, Any?>): IRequest

    fun params(params: MapFun): IRequest

    fun markup(makeup: String): IRequest

    fun requestBody(requestBody: RequestBody): IRequest

    fun addBodyPart(headers: Headers, body: RequestBody): IRequest

    fun addFormData(name: String, value: Any?): IRequest

    fun addFormDatas(params: Map<String, Any?>): IRequest

    fun submit(): Future

    @Throws(HttpError::class)
    fun submitNoResult()

}
