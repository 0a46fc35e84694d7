package android.fast.http

/**
 * 可主动校验
 */
interface Checkable {

    /**
     * 主动校验
     */
    @Throws(Throwable::class)
    fun check()
}
