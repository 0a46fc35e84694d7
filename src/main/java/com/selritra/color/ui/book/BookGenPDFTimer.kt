/*
 * Polls the server for a book's share-usage PDF until the server reports it finished, using the
 * Handler to schedule each request. execute() posts the first run, and run() reposts itself every
 * offset milliseconds while the result is unfinished, passing each result to Callbacks. isRunning
 * stops a second execute() from starting a parallel poll. isCancel, set by cancel(), keeps late
 * responses from reaching the callbacks.
 */
package com.selritra.color.ui.book

import android.fast.http.api
import android.fast.http.api.Data
import android.os.Handler

import com.tellario.android.account.AccountManager
import com.tellario.android.model.book.GenPDF
import com.selritra.color.network.Http

class BookGenPDFTimer(
    private var handler: Handler?,
    private var bookId: String?,
    private val offset: Long,
    private var callbacks: Callbacks?,
) : Runnable {
    private var isRunning = false
    private var isCancel = false

    private var genPDF: GenPDF? = null

    /**
     * bookId is asserted non-null here; execute() assigns it before the first run is posted.
     */
    private fun genRequestParams(): Map<String, Any> {
        return mutableMapOf(
            "cmd" to "Book.getPdfByUsage",
            "usage" to "share",
            "ownerUserId" to AccountManager.userId,
            "bookId" to bookId!!
        )
    }

    fun execute(id: String) {
        synchronized(BookGenPDFTimer::class.java) {
            // A call made while a poll is active is ignored, along with its id, so the first id
            // stays in use.
            if (!isRunning) {
                this.bookId = id
                isRunning = true
                // Cleared so that a restart after cancel() delivers callbacks again.
                isCancel = false

                callbacks?.onTimerStart()

                handler!!.post(this)
            }
        }
    }

    override fun run() {
        Http.api<Data<GenPDF>> {
            params {
                putAll(genRequestParams())
            }
            onSuccess{
                it.res?.let {
                    genPDF = it
                    if (it.isFinished) {
                        isRunning = false
                        // The response can arrive after cancel(), so isCancel is checked here
                        // rather than relying on removeCallbacks.
                        if (!isCancel) {
                            callbacks?.onTimerFinish(genPDF)
                        }
                    }else {
                        if (!isCancel) {
                            callbacks?.onTimerUpdateUI(genPDF)
                        }
                        // Keep polling until the PDF is finished
                        if (!isCancel) {
                            handler?.postDelayed(this@BookGenPDFTimer, offset)
                        }
                    }
                }
            }
            onError {
                isRunning = false
                if (!isCancel) {
                    callbacks?.onTimerFail()
                }
            }
        }
    }

    fun cancel() {
        synchronized(this) {
            // This only drops a pending delayed run; a request already in flight still completes
            // and is filtered by isCancel.
            handler!!.removeCallbacks(this)
            isRunning = false
            isCancel = true
        }
    }

    fun destroy() {
        cancel()
        handler = null
        callbacks = null
    }


    interface Callbacks {
        fun onTimerFail()

        fun onTimerStart()

        fun onTimerFinish(genPDF: GenPDF?)

        fun onTimerUpdateUI(genPDF: GenPDF?)
    }
}
