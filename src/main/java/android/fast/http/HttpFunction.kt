/*
 * Single-value callback; fun interface lets a lambda stand in for it.
 */
package android.fast.http

fun interface HttpFunction<T> {
    operator fun invoke(value: T)
}
