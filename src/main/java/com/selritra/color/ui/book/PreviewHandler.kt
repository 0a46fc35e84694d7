/*
 * Keeps a book preview's page list in a PagerCollection and keeps a RecyclerView adapter in step
 * with it. The setNew* methods replace a whole section and refresh the full adapter.
 * previewDiary(pager) fills in one diary's pages, either from mPagerCache or from a
 * Book.previewDiary request, and then refreshes only the positions from that diary onward.
 * idCaches marks diary ids that have been requested, so each id is requested once until
 * removeCache() or clearRequestIdCache() clears the mark. Range notifications run directly on the
 * main thread and are otherwise posted to the RecyclerView.
 */
package com.selritra.color.ui.book

import android.fast.http.api
import android.fast.http.api.Data
import android.os.Looper

import androidx.recyclerview.widget.RecyclerView

import com.tellario.android.account.AccountManager
import com.tellario.android.model.book.Book
import com.tellario.android.model.book.BookPagerList
import com.tellario.android.model.book.Pager
import com.tellario.android.model.book.PrinterDiary
import com.selritra.color.network.Http

import io.reactivex.rxjava3.core.Observable

import java.lang.ref.WeakReference

class PreviewHandler {

    /**
     * Posted to the RecyclerView when a range change is reported off the main thread; an exception
     * from the adapter is printed and not rethrown.
     */
    private class NotifyItemRangeChanged(
        private val adapter: RecyclerView.Adapter<*>,
        private val positionStart: Int,
        private val itemCount: Int
    ) : Runnable {
        override fun run() {
            try {
                adapter.notifyItemRangeChanged(positionStart, itemCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var mBookId: String? = null
    /**
     * Held weakly and used only to reach the view's thread for posting.
     */
    private var mRecyclerView: WeakReference<RecyclerView>? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null

    val collection = PagerCollection()
    private val mPagerCache = PagerCache()
    private val idCaches: MutableSet<String> = HashSet()

    fun setAdapter(recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?) {
        mRecyclerView = WeakReference(recyclerView)
        mAdapter = adapter
    }

    fun setBookId(bookId: String?) {
        mBookId = bookId

        // When the collection is empty nothing is reported, because notifyItemRangeChanged ignores
        // a zero count.
        notifyItemRangeChanged(0, collection.size())
    }

    fun isEditable(): Boolean {
        // The preview counts as editable only while the book id is null or empty.
        return mBookId.isNullOrEmpty()
    }

    fun setNewData(data: BookPagerList?) {
        collection.setNewData(data)
        // Unlike the other setNew* methods, this calls the adapter directly, outside the
        // try/catch.
        mAdapter?.notifyDataSetChanged()
    }

    fun setNewCover(pagers:List<Pager>?) {
        collection.setNewCover(pagers)
        notifyDataSetChanged()
    }

    fun setNewFly(pagers: List<Pager>?) {
        collection.setNewFly(pagers)
        notifyDataSetChanged()
    }

    fun setNewBack(pagers: List<Pager>?) {
        collection.setNewBack(pagers)
        notifyDataSetChanged()
    }

    fun setNewDiary(pagers: List<Pager>?) {
        collection.setNewDiary(pagers)
        notifyDataSetChanged()
    }

    private fun setDiary(pager: Pager?, pagers: List<Pager>?) {
        if (pager == null || pagers == null) return
        val range = collection.setDiary(pager, pagers)
        // Cover and fly pages sit first; diary positions are offsets after them. With 1 cover, 2
        // fly, size 20 and startPos 3: start 6, count 20-3-3 = 14.
        val permanent = (collection.coverSize + collection.flySize)
        if (range != null) {
            notifyItemRangeChanged(
                permanent + range.startPos,
                collection.size() - permanent - range.startPos
            )
        } else {
            notifyItemRangeChanged(
                permanent,
                collection.size() - permanent
            )
        }
    }

    fun setNewAdd(vararg pager: Pager) {
        collection.setNewAdd(pager.toList())
        notifyDataSetChanged()
    }

    private fun notifyItemRangeChanged(startPos: Int, itemCount: Int) {
        // Nothing is sent when there is no adapter, when the start is negative or when the range
        // is empty.
        if (mAdapter == null || startPos < 0 || itemCount == 0) return
        // With no live RecyclerView there is no view thread to post to, so the adapter is notified
        // on the current thread.
        if (mRecyclerView?.get() == null || Thread.currentThread() == Looper.getMainLooper().thread) {
            try {
                mAdapter!!.notifyItemRangeChanged(startPos, itemCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Off the main thread: hand the notification to the view's thread
            mRecyclerView?.get()?.post(
                NotifyItemRangeChanged(mAdapter!!, startPos, itemCount)
            )
        }
    }

    private fun notifyDataSetChanged() {
        try {
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun previewDiary(diaryIds: Collection<PrinterDiary>): Observable<List<Pager>> {
        // The list is built when the Observable is subscribed, not when this is called. A diary
        // with cached pages contributes all of them, and any other diary contributes one Pager
        // built from the diary itself. For example, diary A with 3 cached pages and diary B with
        // none give 4 pagers.
        return Observable.create<List<Pager>> { emitter ->
            try {
                val list = mutableListOf<Pager>()
                diaryIds.forEach {
                    val pagers = mPagerCache[it.diaryId]
                    if (pagers.isNullOrEmpty()) {
                        val pager = Pager.from(it)
                        list.add(pager)
                    } else {
                        list.addAll(pagers)
                    }
                }
                emitter.onNext(list)
            } catch (e: Exception) {
                emitter.onError(e)
            }
            emitter.onComplete()
        }
    }

    fun previewDiary(pager: Pager?) {
        pager ?: return
        val diaryId = pager.diaryId;
        val pagers = mPagerCache[diaryId]
        // Cached pages are applied at once and no request is sent.
        if (!pagers.isNullOrEmpty()) {
            setDiary(pager, pagers)
            return
        }
        // Skip ids whose request is already in flight
        if (!idCaches.contains(diaryId)) {
            idCaches.add(diaryId)
            Http.newHttpClient().api<Data<Book>> {
                params {
                    put("cmd", "Book.previewDiary")
                    put("diaryIds", diaryId)
                    if (!mBookId.isNullOrEmpty()) {
                        put("bookId", mBookId)
                    }
                    put("ownerUserId", AccountManager.userId)
                }
                onSuccess{
                    // Pages are cached before setDiary reads them back. A response without res or
                    // pages removes the id, so a later call can request it again.
                    it.res?.pages?.let { pages ->
                        mPagerCache.put(diaryId, pages)
                        setDiary(pager, mPagerCache[diaryId])
                    } ?: idCaches.remove(diaryId)
                }
                onError {
                    // Removing the id on failure lets the next previewDiary call for this diary
                    // retry.
                    idCaches.remove(diaryId)
                }
            }
        }
    }

    fun removeCache(diary: PrinterDiary) {
        // Both are cleared, so the next previewDiary call for this diary sends a fresh request.
        mPagerCache.remove(diary.diaryId)
        idCaches.remove(diary.diaryId)
    }

    fun clearRequestIdCache() {
        // Only the request marks are dropped; cached pages stay and are still used before any
        // request.
        idCaches.clear()
    }
}
