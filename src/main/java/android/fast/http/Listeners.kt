/*
 * Runs callbacks on a Scheduler and routes failures: schedule passes any throw to handleError,
 * which wraps it as HttpError and tries each non-null handler in order. The progress wrappers
 * yield null when no Float handler is given.
 */
package android.fast.http

internal fun handleError(e: Throwable, vararg errorHandles: HttpFunction<HttpError>?) {
    val error = HttpError.wrap(e)

    // The first handler that completes without throwing consumes the error
    error@ for (handles in errorHandles) {

        if (handles == null) {
            continue@error
        }

        try {
            handles(error)
            return
        } catch (e: Throwable) {
            // A failing handler's exception is kept as suppressed, then the next handler is tried.
            error.addSuppressed(e)
        }

    }

    val uncaughtExceptionHandler = Thread.currentThread().let {
        it.uncaughtExceptionHandler
    }

    // Reached when no handler returned, including an empty or all-null list; the thread's uncaught
    // handler, if any, then gets the error.
    uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), error)
}

internal fun <T> Scheduler.schedule(function: HttpFunction<T>?, value: T, vararg errorHandles: HttpFunction<HttpError>?) {
    if (function == null) {
        return
    }
    execute {

        try {
            function(value)
        } catch (e: Throwable) {
            handleError(e, *errorHandles)
        }

    }
}


internal fun Scheduler.scheduleError(error: Throwable, vararg errorHandles: HttpFunction<HttpError>?) {
    execute {
        handleError(error, *errorHandles)
    }
}


internal fun Scheduler.wrapUploadFunction(
        onUploading: HttpFunction<Float>?,
        vararg errorHandles: HttpFunction<HttpError>?
): UploadFunction? {
    return if (onUploading != null) UploadFunction {
        schedule(onUploading, it, *errorHandles)
    } else null

}


internal fun Scheduler.wrapDownloadFunction(
        onUploading: HttpFunction<Float>?,
        vararg errorHandles: HttpFunction<HttpError>?
): DownloadFunction? {
    return if (onUploading != null) DownloadFunction {
        schedule(onUploading, it, *errorHandles)
    } else null
}
