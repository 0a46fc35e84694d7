package android.fast.http

/**
 * HTTP请求取消
 */
interface Cancelable {

    /**
     * 是否已取消
     */
    val isCanceled: Boolean

    /**
     * HTTP请求取消
     */
    fun cancel()
}
