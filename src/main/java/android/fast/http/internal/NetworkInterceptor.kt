/*
 * Runs as the final interceptor. It turns the framework Request into an OkHttp request, runs it on
 * a client derived from the kernel's network client, and copies the OkHttp response into a
 * framework Response. Query parameters go into the URL, and form data and body parts go into a
 * multipart body. The Request is attached as a tag, so the nested OkHttpInterceptor can find it to
 * add progress tracking and force-cache headers.
 */
package android.fast.http.internal

import android.fast.http.DownloadFunction
import android.fast.http.HttpError
import android.fast.http.HttpFunction
import android.fast.http.Interceptor
import android.fast.http.Nameable
import android.fast.http.Request
import android.fast.http.Response
import android.fast.http.UploadFunction
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class NetworkInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast to RealFuture gives access to the kernel, which holds the base network client.
        val future = chain.future() as RealFuture
        val request = chain.request()
        // newBuilder adds OkHttpInterceptor only to this derived client and leaves the kernel's
        // client unchanged.
        val okhttpClient = future.kernel.network().newBuilder()
            .addNetworkInterceptor(OkHttpInterceptor)
            .build()

        return try {
            val response = okhttpClient.newCall(newOkHttpRequest(request)).execute()
            Response.Builder()
                .request(request)
                .protocol(response.protocol)
                .code(response.code)
                .headers(response.headers)
                .message(response.message)
                .body(response.body)
                .build()
        } catch (error: HttpError) {
            // An HttpError is rethrown as is, so it is not wrapped twice; any other failure, such
            // as an IOException from execute, is wrapped.
            throw error
        } catch (wrapped: Throwable) {
            throw HttpError(wrapped)
        }
    }

    private fun newOkHttpRequest(request: Request): okhttp3.Request {
        return okhttp3.Request.Builder().apply {
            headers(request.headers)
            if (request.queryParameters.isNotEmpty()) {
                val urlBuilder = request.url.newBuilder()
                request.queryParameters.entries.forEach { entity ->
                    urlBuilder.addQueryParameter(
                        entity.key, entity.value.toString())
                }
                url(urlBuilder.build())
            } else {
                url(request.url)
            }

            method(request.method.method, newOkHttpRequestBody(request))
            // OkHttpInterceptor finds the original Request through this tag; a request without the
            // tag passes through it unchanged.
            tag(Request::class.java, request)
        }.build()
    }

    private fun newOkHttpRequestBody(request: Request): RequestBody? {
        // Methods that take no body get null. An explicit body takes priority, and the multipart
        // body is built only when the body is null.
        if (!request.method.requiresBody) return null
        if (request.body != null) return request.body!!

        // With no content type set, the multipart body defaults to multipart/form-data.
        val builder = MultipartBody.Builder().apply {
            setType(request.contentType ?: MultipartBody.FORM)
        }

        // A file uses its own name as the filename. Values that are neither files nor request
        // bodies become text fields, and null becomes an empty string.
        request.formDatas.forEach { (name, formData) ->
            when (formData) {
                is File -> {
                    builder.addFormDataPart(
                        name,
                        formData.name,
                        formData.asRequestBody())
                }
                is RequestBody -> {
                    // A Nameable body supplies its own filename; any other body is added with no
                    // filename.
                    if (formData is Nameable) {
                        builder.addFormDataPart(
                            name,
                            formData.name(),
                            formData)
                    } else {
                        builder.addFormDataPart(
                            name,
                            null,
                            formData)
                    }
                }
                else -> builder.addFormDataPart(
                    name, formData?.toString().orEmpty())
            }
        }

        request.bodyParts.forEach { (headers, bodyPart) ->
            if (headers.size == 0) builder.addPart(bodyPart)
            else builder.addPart(headers, bodyPart)
        }

        // OkHttp's build throws IllegalStateException when neither form data nor body parts were
        // added, because a multipart body needs at least one part.
        return builder.build()
    }

    /**
     * Wraps bodies of requests tagged with [Request] for progress tracking
     * and applies their force-cache setting to the response.
     */
    private object OkHttpInterceptor: okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val originRequest = chain.request()
            val rawRequest = originRequest.tag(Request::class.java)
                ?: return chain.proceed(originRequest)
            val downloadObserver = rawRequest.tag(DownloadFunction::class.java)
            val uploadObserver = rawRequest.tag(UploadFunction::class.java)

            // Wrap tracking progresses.
            var requestToUse = originRequest
            // Upload tracking needs both an observer and a body; the body is swapped for a
            // ProgressRequestBody that reports while OkHttp writes it.
            if (uploadObserver != null && requestToUse.body != null) {
                @Suppress("UNCHECKED_CAST")
                val uncheckedUploadObserver = uploadObserver as HttpFunction<Float>
                val progressRequestBody = ProgressRequestBody(
                    requestToUse.body!!, uncheckedUploadObserver)

                requestToUse = requestToUse.newBuilder()
                    .method(requestToUse.method, progressRequestBody)
                    .build()
            }

            // Proceed.
            val response = chain.proceed(requestToUse)

            // Wrap response.
            val newResponseBuilder = response.newBuilder()
            // Handle forceCache.
            if (response.isSuccessful && rawRequest.forceCache.isForceCache()) {
                newResponseBuilder.removeHeader("Pragma")
                    .header("Cache-Control", "max-age=${rawRequest.forceCache.forceCacheMaxAge}")
            }
            // Handle download progress tracking.
            if (downloadObserver != null && response.body != null) {
                @Suppress("UNCHECKED_CAST")
                val uncheckedDownloadObserver = downloadObserver as HttpFunction<Float>
                // The observer fires later, as the caller reads the wrapped body, not while this
                // interceptor runs.
                newResponseBuilder.body(ProgressResponseBody(
                    response.body!!, uncheckedDownloadObserver))
            }

            return newResponseBuilder.build()
        }
    }
}
