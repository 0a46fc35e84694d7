package android.fast.http

/**
 * Runs a block on a thread of its choice, e.g. [Schedulers.IO] or [Schedulers.main].
 */
fun interface Scheduler {
    fun execute(block: Runnable)
}
