/*
 * Looks up a converter by asking each of the client's converter factories in order and returning
 * the first non-null result; if none match, it throws, naming the type and every factory tried.
 */
@file:JvmName("HttpInternal")

package android.fast.http.internal

import android.fast.http.Converter
import android.fast.http.HttpClient
import java.lang.reflect.Type

/**
 * @throw [IllegalArgumentException] If can't lookup convert from HttpClient.
 */
internal inline fun <T : Any, R : Any> HttpClient.requireConverter(
    type: Type,
    block: (Converter.Factory) -> Converter<*, *>?): Converter<T, R> {
    // A null from the block moves on to the next factory, so the earliest factory that matches
    // wins.
    converterFactories().forEach { factory ->
        return block(factory)?.uncheckedCast<Converter<T, R>>() ?: return@forEach
    }

    // If not found, error.
    throw IllegalArgumentException(buildString {
        append("Could not locate converter for ")
        append(type)
        append(".\n")
        append("  Tried:")
        converterFactories().forEach { factory ->
            append("\n   * ").append(factory.javaClass.name)
        }
    })
}
