/*
 * Reified shortcuts for with; get passes its destination as one extra.
 */
@file:JvmName("ExtensionsInlineKt")

package android.fast.http

inline fun <reified T : Any> Future.with(vararg extras: Any?): T {
    return with(typeToken<T>(), *extras)
}

inline fun <reified T : Any> Future.get(destination: T? = null): T {
    // Even a null destination is passed as one element, so extras is never empty and the download
    // temp-file branch is skipped.
    return with(destination)
}
