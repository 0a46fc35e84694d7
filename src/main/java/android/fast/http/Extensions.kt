/*
 * Extension functions that run a Future and turn its response into a typed value, plus builders
 * that start asynchronous requests. The synchronous path goes withResponse, then with: a
 * non-successful response is rejected, the body is converted by the client's response-body
 * converter, and the result passes through every result interceptor in list order. A value that is
 * Checkable then has check() called on it. The asynchronous helpers tag a DSL request with a
 * markup string ("download", "string" or "json") and submit it, returning either the Future or a
 * Cancelable.
 */
@file:JvmName("Extensions")

package android.fast.http

import android.fast.http.dsl.RequestCallback
import java.io.File
import java.lang.reflect.Type

// For sync.

fun Future.withResponse(): Response {
    val response = this.execute()
    if (!response.isSuccessful) {
        // use closes the response before the exception leaves, so a failed call does not hold its
        // body open; the message is the response's own toString.
        response.use { throw IllegalArgumentException(response.toString()) }
    }
    return response
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> Future.with(returnType: Type, vararg extras: Any?): T {
    // A download given no destination (e.g. await<File>()) is written to a new temp file.
    if (extras.isEmpty() && request().markup == Markup.DOWNLOAD) return with(returnType, File.createTempFile("download", null))
    // The converter is looked up before withResponse runs, so resolving it happens ahead of the
    // network call.
    val converter = this.client().responseBodyConverter<T>(returnType)
    var value: T? = null
    withResponse().use { response ->
        val body = response.body() ?: throw IllegalArgumentException("Response Body == null.")
        // The extras reach the converter unchanged; withFile, for example, passes its destination
        // File as the only extra.
        var result: Any? = converter.convert(body, *extras)
        if (result == null) {
            throw IllegalArgumentException(converter::class.java.simpleName + " convert response body return null.")
        }

        // Each result interceptor may replace the converted value.
        for (interceptor in this.client().resultInterceptors()) {
            result = interceptor.intercept(this, result, returnType, *extras)
        }
        // Generic erasure means this cast is not checked against T here; a mismatch shows up where
        // the caller uses the value.
        value = result as T
    }

    // check() runs after use has closed the response, so it can only inspect the converted value.
    if (value is Checkable) {
        (value as Checkable).check()
    }
    return value!!
}

fun Future.withString(): String {
    return with(typeToken<String>())
}

fun Future.withFile(destination: File): File {
    return with(typeToken<File>(), destination)
}

// For async.

fun Future.Factory.request(): IRequest = android.fast.http.dsl.Request(this)
/**
 * This overload differs from the one above only by its type parameter, so callers name T
 * explicitly, as in request<File>().
 */
fun <T> Future.Factory.request(): IRequestCallback<T> = RequestCallback(this)

// For file download
fun Future.Factory.requestDownload(): IRequest = request().markup("download")
/**
 * The request is submitted as soon as the DSL block returns, and its Future is handed back.
 */
inline fun Future.Factory.requestDownload(requestDsl: IRequest.() -> Unit): Future = requestDownload().apply(requestDsl).submit()

fun Future.Factory.download(requestDsl: IRequestCallback<File>.() -> Unit): Cancelable =
    request<File>().markup("download").apply(requestDsl).submit(File::class.java)

// For String
fun Future.Factory.requestString(): IRequest = request().markup("string")
inline fun Future.Factory.requestString(requestDsl: IRequest.() -> Unit): Future = requestString().apply(requestDsl).submit()

fun Future.Factory.string(requestDsl: IRequestCallback<String>.() -> Unit): Cancelable =
    request<String>().markup("string").apply(requestDsl).submit(String::class.java)

// For Object
fun Future.Factory.requestJson() = request().markup("json")

inline fun Future.Factory.requestJson(requestDsl: IRequest.() -> Unit): Future = requestJson().apply(requestDsl).submit()

/**
 * The reified T is turned into a Type so the explicit-type overload below can do the work.
 */
inline fun <reified T> Future.Factory.json(noinline dsl: IRequestCallback<T>.() -> Unit): Cancelable = json(
    typeToken<T>(),
    dsl
)

inline fun <T> Future.Factory.json(type: Type, dsl: IRequestCallback<T>.() -> Unit): Cancelable =
    request<T>().markup("json").apply(dsl).submit(type)
