/*
 * Collects the settings for one HTTP call in a fluent builder and turns them into a Future. Most
 * setters forward directly to an android.fast.http.Request.Builder owned by the instance. The url
 * and path are kept in fields and combined only in submit. submit chooses the explicit url or the
 * factory's baseUrl, parses it, resolves the path against it, sets the result on the builder and
 * asks the factory for a Future. Every setter returns the same instance, so calls can be chained
 * in any order before submit.
 */
package android.fast.http.dsl

import android.fast.http.ForceCache
import android.fast.http.Future
import android.fast.http.HttpError
import android.fast.http.HttpMethod
import android.fast.http.IRequest
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly

class Request(
    private val factory: Future.Factory
) : IRequest {
    /**
     * Kept apart from the builder so that the base url is chosen and the path resolved only when
     * submit runs.
     */
    private var path: String? = null
    private var url: String? = null

    /**
     * Shared by every setter and never reset here, so anything set before one submit call is still
     * present in the next.
     */
    private val requestBuilder = android.fast.http.Request.Builder()

    override fun markup(makeup: String): IRequest {
        requestBuilder.markup(makeup)
        return this
    }

    override fun url(url: String): IRequest {
        this.url = url
        return this
    }

    override fun path(path: String): IRequest {
        this.path = path
        return this
    }

    override fun method(method: HttpMethod): IRequest {
        requestBuilder.method(method)
        return this
    }

    /**
     * Calls the same builder method as forceCache(Long), so the two setters are interchangeable.
     */
    override fun cacheMaxAge(cacheMaxAge: Long): IRequest {
        requestBuilder.forceCache(cacheMaxAge)
        return this
    }

    override fun contentType(contentType: MediaType): IRequest {
        requestBuilder.contentType(contentType)
        return this
    }

    override fun requestBody(requestBody: RequestBody): IRequest {
        requestBuilder.setBody(requestBody)
        return this
    }

    /**
     * The lambda receives the builder's live query map, so any entry it puts or removes changes
     * the request directly.
     */
    override fun queryParams(params: (MutableMap<String, Any?>) -> Unit): IRequest {
        params(requestBuilder.queryParameters)
        return this
    }

    /**
     * Writes into the map without going through the builder's addQueryParameter; an existing key
     * is overwritten.
     */
    override fun addQueryParameters(params: Map<String, Any?>): IRequest {
        requestBuilder.queryParameters.putAll(params)
        return this
    }

    override fun addQueryParameter(name: String, value: Any?): IRequest {
        requestBuilder.addQueryParameter(name, value)
        return this
    }

    /**
     * Like queryParams, the lambda edits the builder's own form map in place.
     */
    override fun params(params: (MutableMap<String, Any?>) -> Unit): IRequest {
        params(requestBuilder.formDataset)
        return this
    }

    override fun addFormDatas(params: Map<String, Any?>): IRequest {
        requestBuilder.formDataset.putAll(params)
        return this
    }

    override fun addFormData(name: String, value: Any?): IRequest {
        requestBuilder.addFormData(name, value)
        return this
    }

    override fun addBodyPart(headers: Headers, body: RequestBody): IRequest {
        requestBuilder.addBodyPart(headers, body)
        return this
    }

    /**
     * Unlike queryParams, the lambda fills a new map. Its entries are then passed one by one
     * through addHeader, so they get the same value conversion.
     */
    override fun headers(headers: (MutableMap<String, Any?>) -> Unit): IRequest {
        val mHeaders = mutableMapOf<String, Any?>()
        headers(mHeaders)
        return addHeaders(mHeaders)
    }

    override fun addHeaders(headers: Map<String, Any?>): IRequest {
        val imHeaders = headers.iterator()
        while (imHeaders.hasNext()) {
            val (key, value) = imHeaders.next()
            addHeader(key, value)
        }
        return this
    }

    override fun addHeader(name: String, value: Any?): IRequest {
        // A null value is sent as an empty string rather than dropped; any other value uses
        // toString, so 30 becomes "30".
        requestBuilder.addHeader(name, value?.toString() ?: "")
        return this
    }

    override fun cacheControl(cacheControl: CacheControl): IRequest {
        requestBuilder.cacheControl(cacheControl)
        return this
    }

    override fun forceCache(forceCacheMaxAge: Long, unit: TimeUnit): IRequest {
        requestBuilder.forceCache(forceCacheMaxAge, unit)
        return this
    }

    override fun forceCache(forceCacheMaxAge: Long): IRequest {
        requestBuilder.forceCache(forceCacheMaxAge)
        return this
    }

    override fun forceCache(forceCache: ForceCache): IRequest {
        requestBuilder.forceCache(forceCache)
        return this
    }

    override fun <T : Any> tag(type: Class<T>, tag: T?): IRequest {
        requestBuilder.tag(type, tag)
        return this
    }

    override fun submit(): Future {
        // An explicit url takes precedence over the factory's baseUrl, and the path is resolved
        // against whichever one is chosen.
        val resolveUrl = url ?: factory.baseUrl

        // A null source stays null, and a string that is not a valid http or https URL also gives
        // null. Both cases fail the requireNotNull below with an IllegalArgumentException.
        val baseUrl = resolveUrl?.toHttpUrlOrNull()

        requireNotNull(baseUrl) { "BaseUrl == null" }

        // A relative path, if set, is resolved against the base url
        val path = this.path
        // resolve follows URL rules. With a base path of /api/, the path "users" gives /api/users,
        // but with /api it gives /users. A path that starts with "/" replaces the whole base path.
        val httpUrl = if (path != null) baseUrl.resolve(path) else baseUrl

        // resolve returns null when the path cannot form a valid URL together with the base.
        requireNotNull(httpUrl) {
            "Malformed URL. Base: $baseUrl, Relative: $path"
        }

        return factory.newFuture(requestBuilder.url(httpUrl).build())
    }

    @Throws(HttpError::class)
    override fun submitNoResult() {
        // Executes the call and closes the result without reading it. An HttpError from execute
        // reaches the caller, while checked exceptions from closing are ignored.
        submit().execute().closeQuietly()
    }
}
