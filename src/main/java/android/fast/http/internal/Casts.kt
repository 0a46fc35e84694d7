package android.fast.http.internal

/**
 * Casts without a check; a wrong type fails only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.uncheckedCast(): T = this as T
