/*
 * Fun interface: a T-to-T lambda can serve as this handler.
 */
package android.fast.http

fun interface PretreatmentHandler<T> {
    fun onPretreatment(ret: T): T
}
