package android.fast.http

import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.reflect.Type

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wait for response in a suspendCoroutine
 *
 * @see Future.withResponse
 */
suspend fun Future.awaitResponse(): Response = suspendCancellableCoroutine {
    // Cancelling the coroutine also cancels this Future.
    it.invokeOnCancellation { cancel() }

    // runCatching turns any exception from withResponse, such as HttpError, into a failure
    // rethrown at the await call.
    it.resumeWith(runCatching {
        withResponse()
    })
}

/**
 * Wait for file in a suspendCoroutine
 *
 * @see Future.withFile
 */
suspend fun Future.awaitFile(destination: File): File = suspendCancellableCoroutine {
    it.invokeOnCancellation { cancel() }

    it.resumeWith(runCatching {
        withFile(destination)
    })
}

/**
 * Wait for string in a suspendCoroutine
 *
 * @see Future.withString
 */
suspend fun Future.awaitString(): String = suspendCancellableCoroutine {
    it.invokeOnCancellation { cancel() }

    it.resumeWith(runCatching {
        withString()
    })
}

/**
 * Wait for gson deserialization in a suspendCoroutine
 *
 * @see Future.with
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Future.await(type: Type): T = suspendCancellableCoroutine {
    // Unchecked cast to T: a mismatched type fails only where the value is used.
    it.invokeOnCancellation { cancel() }

    it.resumeWith(runCatching {
        with(type)
    })
}

/**
 * Wait for gson deserialization in a suspendCoroutine
 *
 * @see Future.with
 */
inline suspend fun <reified T> Future.await(): T = await(object : TypeToken<T>() {}.type
        ?: throw IllegalArgumentException("Can't get return type of ${T::class.java}"))
