/*
 * Describes an HTTP request as a read-only value and assembles it through a mutable Builder. The
 * Builder collects the URL, method, headers, query parameters, form data, multipart body parts, a
 * raw body, content type, a forced cache age and class-keyed tags. build() validates these values
 * and freezes each map into an immutable copy. newBuilder() goes the other way, copying a
 * Request's maps into fresh mutable maps so that edits to the builder never reach the original.
 * Request itself only reads its fields, apart from caching the URL produced by debugUrl.
 */
package android.fast.http

import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.toImmutableMap

/**
 * The constructor is internal, so code outside this module gets instances only through
 * Builder.build().
 */
class Request internal constructor(
        val markup: String,
        val url: HttpUrl,
        val method: HttpMethod,
        val headers: Headers,
        val queryParameters: Map<String, Any?>,
        val formDatas: Map<String, Any?>,
        val bodyParts: Map<Headers, RequestBody>,
        val body: RequestBody?,
        val contentType: MediaType?, val forceCache: ForceCache, internal val tags: Map<Class<*>?, Any?>) {
    /**
     * Holds the result of debugUrl; it stays null until the first read.
     */
    private var lazyDebugUrl: HttpUrl? = null

    /** [url] with the form data appended as query parameters, built once. */
    val debugUrl: HttpUrl
        get() = lazyDebugUrl ?: url.newBuilder().apply {
            formDatas.forEach {
                addQueryParameter(it.key, it.value.toString())
            }
        }.build().also { lazyDebugUrl = it }

    /**
     * Level ERROR turns any remaining call into a compile error; the getter only forwards to
     * debugUrl.
     */
    @Deprecated("moved to debugUrl", ReplaceWith("debugUrl"), level = DeprecationLevel.ERROR)
    val queryUrl: HttpUrl
        get() = debugUrl

    val isHttps
        get() = url.isHttps

    /**
     * OkHttp's Headers.get matches the name case-insensitively and returns the last value when the
     * name repeats.
     */
    fun header(name: String) = headers[name]

    /**
     * Returns every value for the name in insertion order, or an empty list if there is none.
     */
    fun headers(name: String): List<String> = headers.values(name)

    /**
     * Reads the entry keyed by Any::class.java, which is the key that Builder.tag(Any?) writes.
     */
    open fun tag(): Any? {
        return tag(Any::class.java)
    }

    fun <T> tag(type: Class<out T>): T? {
        // The lookup uses the exact Class key, so a tag stored under a subclass or superclass key
        // is not found. A missing entry casts to null.
        return type.cast(tags[type])
    }

    fun newBuilder() = Builder(this)

    /**
     * Method, markup and url are always printed. Headers, form fields and tags appear only when
     * non-empty, and header values are printed in full.
     */
    override fun toString() = buildString {
        append("Request{method=")
        append(method)
        append(", markup=")
        append(markup)
        append(", url=")
        append(url)
        if (headers.size != 0) {
            append(", headers=[")
            // Headers iterate as name/value pairs. The index only inserts separators between
            // entries, not before the first one.
            headers.forEachIndexed { index: Int, (name, value): Pair<String, String> ->
                if (index > 0) {
                    append(", ")
                }
                append(name)
                append(':')
                append(value)
            }
            append(']')
        }
        if (formDatas.isNotEmpty()) {
            append(", formFields=[")
            formDatas.entries.forEachIndexed { index: Int, entry: Map.Entry<String, Any?> ->
                if (index > 0) {
                    append(", ")
                }
                append(entry.key)
                append(':')
                append(entry.value)
            }
            append(']')
        }
        if (tags.isNotEmpty()) {
            append(", tags=")
            append(tags)
        }
        append('}')
    }

    //===================================================================
    class Builder {
        /**
         * An unset markup stays as an empty string in the built Request.
         */
        internal var markup: String = ""
        internal var url: HttpUrl? = null
        internal var method: HttpMethod = HttpMethod.GET
        internal var headers: Headers.Builder = Headers.Builder()
        /**
         * The setter is internal, so outside callers can change this map in place but cannot swap
         * it for another one.
         */
        var queryParameters: MutableMap<String, Any?> = mutableMapOf()
            internal set
        var formDataset: MutableMap<String, Any?> = mutableMapOf()
            internal set
        var bodyParts: MutableMap<Headers, RequestBody> = mutableMapOf()
            internal set
        internal var requestBody: RequestBody? = null
        internal var contentType: MediaType? = null
        internal var forceCache: ForceCache = ForceCache(0L)
        internal var tags: MutableMap<Class<*>?, Any?> = mutableMapOf()

        constructor() {}
        /**
         * Every map is copied, and an empty one is replaced by a fresh map, so the builder never
         * writes into the Request's immutable maps.
         */
        internal constructor(request: Request) {
            markup = request.markup
            url = request.url
            method = request.method
            // Headers.newBuilder copies the entries, so header changes leave the source Request
            // untouched.
            headers = request.headers.newBuilder()
            queryParameters = if (request.queryParameters.isEmpty()) {
                mutableMapOf()
            } else {
                request.queryParameters.toMutableMap()
            }
            formDataset = if (request.formDatas.isEmpty()) {
                mutableMapOf()
            } else {
                request.formDatas.toMutableMap()
            }
            bodyParts = if (request.bodyParts.isEmpty()) {
                mutableMapOf()
            } else {
                request.bodyParts.toMutableMap()
            }
            forceCache = request.forceCache
            tags = if (request.tags.isEmpty()) {
                mutableMapOf()
            } else {
                request.tags.toMutableMap()
            }
            contentType = request.contentType
            requestBody = request.body
        }

        fun markup(markup: String): Builder {
            // throw NullPointerException
            this.markup = markup
            return this
        }

        /**
         * Sets the URL target of this request.
         */
        fun url(url: HttpUrl): Builder {
            // throw NullPointerException
            this.url = url
            return this
        }

        /**
         * Sets the URL target of this request.
         * @throws IllegalArgumentException if the scheme of [url] is not `http` or `https`.
         */
        fun url(url: String): Builder {
            // toHttpUrl also throws IllegalArgumentException for a string it cannot parse as a
            // URL.
            return url(url.toHttpUrl())
        }

        /**
         * Sets the URL target of this request.
         * @throws IllegalArgumentException if the scheme of [url] is not `http` or `https`.
         */
        fun url(url: URL): Builder {
            // The java.net.URL is converted through its string form and then goes through the same
            // parsing as url(String).
            return url(url.toString().toHttpUrl())
        }

        /**
         * Sets the header named [name] to [value]. If this request already has any headers
         * with that name, they are all replaced.
         */
        open fun header(name: String, value: String) = apply { headers.set(name, value); }

        /**
         * Adds a header with [name] and [value]. Prefer this method for multiply-valued
         * headers like "Cookie".
         */
        open fun addHeader(name: String, value: String) = apply { headers.add(name, value); }

        /**
         * Removes all headers named [name] on this builder.
         */
        open fun removeHeader(name: String) = apply { headers.removeAll(name); }

        /**
         * Removes all headers on this builder and adds [headers].
         */
        open fun headers(headers: Headers) = apply { this.headers = headers.newBuilder(); }

        open fun method(method: HttpMethod) = apply {
            // throw NullPointerException
            this.method = method
        }

        open fun contentType(contentType: MediaType) = apply {
            this.contentType = contentType
        }

        /**
         * A repeated name overwrites the earlier value, so each name holds one value, unlike
         * addHeader.
         */
        open fun addQueryParameter(name: String, value: Any?) = apply {
            this.queryParameters[name] = value
        }


        open fun defaultQueryParameter(name: String, value: Any?) = apply {
            // containsKey counts a name that is present with a null value, so the default is not
            // applied in that case.
            if (!this.queryParameters.containsKey(name)) {
                addQueryParameter(name, value)
            }
        }

        open fun setBody(body: RequestBody) = apply {
            this.requestBody = body
        }

        open fun defaultBody(body: RequestBody) = apply {
            // Only fills an empty body slot; a body set earlier with setBody is kept.
            if (this.requestBody == null) {
                setBody(body)
            }
        }

        @Deprecated("Moved to add addFormData", ReplaceWith("addFormData(name, value)"), DeprecationLevel.WARNING)
        open fun addFormField(name: String, value: Any?) = addFormData(name, value)

        @Deprecated("Moved to add addFormData", ReplaceWith("addFormData(name, value)"), DeprecationLevel.WARNING)
        open fun addFormParameter(name: String, value: Any?) = addFormData(name, value)

        open fun addFormData(name: String, value: Any?) = apply {
            // Same overwrite rule as query parameters: the last value for a name wins.
            this.formDataset[name] = value
        }

        open fun defaultFormData(name: String, value: Any?) = apply {
            if (!this.formDataset.containsKey(name)) {
                addFormData(name, value)
            }
        }

        @Deprecated("Moved to add addBodyPart", ReplaceWith("addBodyPart(headers, body)"), DeprecationLevel.WARNING)
        open fun addPart(headers: Headers?, body: RequestBody) = addBodyPart(headers, body)

        open fun addBodyPart(headers: Headers?, body: RequestBody) = apply {
            if (headers == null) {
                // A null headers argument becomes an empty Headers key. Because the map is keyed
                // by Headers, a later part with equal headers, including another null, replaces
                // the earlier part.
                this.bodyParts[Headers.Builder().build()] = body
            } else {
                this.bodyParts[headers] = body
            }
        }
        open fun defaultBodyPart(headers: Headers?, body: RequestBody) = apply {
            // Applies the same empty-Headers substitution as addBodyPart, so this check looks up
            // the key that addBodyPart would write.
            if (!this.bodyParts.containsKey(headers ?: Headers.Builder().build())) {
                addBodyPart(headers, body)
            }
        }

        open fun cacheControl(cacheControl: CacheControl) = apply {
            val value = cacheControl.toString()
            // A CacheControl with no directives renders as an empty string, so the header is
            // removed instead of being set to an empty value.
            if (value.isEmpty()) {
                removeHeader("Cache-Control")
            } else {
                header("Cache-Control", value)
            }
        }

        /**
         * toSeconds truncates. For example, 1500 ms gives ForceCache(1) and 999 ms gives
         * ForceCache(0).
         */
        open fun forceCache(forceCacheMaxAge: Long, unit: TimeUnit) = forceCache(ForceCache(unit.toSeconds(forceCacheMaxAge)))
        /**
         * A plain number is read as milliseconds.
         */
        open fun forceCache(forceCacheMaxAge: Long) = forceCache(forceCacheMaxAge, TimeUnit.MILLISECONDS)
        open fun forceCache(forceCache: ForceCache) = apply {
            this.forceCache = forceCache
        }

        /**
         * Attaches [tag] to the request.
         */
        open fun tag(tag: Any?): Builder {
            // Stores under Any::class.java, which is the key Request.tag() reads. A null tag
            // clears that entry.
            return tag(Any::class.java, tag)
        }

        /** Stores [tag] under [type]; a null [tag] removes the entry. */
        open fun <T> tag(type: Class<in T>, tag: T?) = apply {
            if (tag == null) {
                tags.remove(type)
            } else {
                if (tags.isEmpty()) {
                    tags = mutableMapOf()
                }
                // type.cast throws ClassCastException if tag is not an instance of type, so a
                // wrong tag fails here and not when it is read. The !! cannot fail because tag is
                // non-null in this branch.
                tags[type] = type.cast(tag)!!
            }
        }

        open fun build(): Request {
            // Form data or body parts also satisfy a method whose requiresBody is true.
            // IllegalArgumentException is thrown only when all three are empty, and this check
            // runs before the url check.
            if (method.requiresBody && requestBody == null && formDataset.isEmpty() && bodyParts.isEmpty()) {
                throw IllegalArgumentException("HTTP $method method require request body")
            }
            // A missing url raises IllegalStateException. toImmutableMap snapshots each map, so
            // later calls on this builder do not alter the returned Request.
            return Request(
                    markup = markup,
                    url = url ?: throw IllegalStateException("url == null"),
                    method = method,
                    headers = headers.build(),
                    queryParameters = queryParameters.toImmutableMap(),
                    formDatas = formDataset.toImmutableMap(),
                    bodyParts = bodyParts.toImmutableMap(),
                    body = requestBody,
                    contentType = contentType,
                    forceCache = forceCache,
                    tags = tags.toImmutableMap())
        }
    }
}
