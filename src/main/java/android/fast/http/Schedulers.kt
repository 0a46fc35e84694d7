package android.fast.http

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object Schedulers {

    /**
     * Runs the network calls: of enqueue, and of the callback requests on [IO].
     */
    val executorService: ExecutorService = Executors.newCachedThreadPool()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    val IO = Scheduler { executorService.execute(it) }

    /**
     * Posts to the main thread's looper.
     */
    val main = Scheduler { mainHandler.post(it) }
}
