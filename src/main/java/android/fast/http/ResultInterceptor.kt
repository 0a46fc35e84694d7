package android.fast.http

import java.lang.reflect.Type

/**
 * Sees each converted result of [Future.with] before the caller does, in the order the client's
 * result interceptors were added. It returns the result to pass on (the same one or a
 * replacement), or throws an [HttpError] to fail the request, e.g. with the error envelope as its
 * response: `throw HttpError(result)`.
 */
interface ResultInterceptor {

    /**
     * @param future the request
     * @param result the converted result
     * @param returnType the type the caller asked for
     * @param extras the extras given to the converter
     */
    @Throws(HttpError::class)
    fun intercept(future: Future, result: Any?, returnType: Type, vararg extras: Any?): Any?
}
