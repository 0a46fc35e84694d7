/*
 * Keeps a process-wide list of book covers fetched from the server, plus the title, subtitle and
 * preview flag held for the current cover. init, or a bookCovers call while the list is empty,
 * sends the request, and its success callback replaces the list's contents. randomBookCover picks
 * an entry from that list and resets the title, subtitle and preview state each time it returns a
 * cover.
 */
package com.tellario.android.component

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import com.tellario.android.model.book.BookCover
import com.tellario.android.utils.Logs
import com.selritra.color.network.Http
import java.util.Random
import java.util.concurrent.TimeUnit

object BookCoverProvider {

    private val bookCovers = ArrayList<BookCover>()

    private val random = Random()

    private var mTitle: String? = null
    fun title() = mTitle
    fun title(title: String) {
        Logs.e("FUCK", "title:$title", null)
        mTitle = title
    }

    private var mSubtitle: String? = null
    fun subtitle() = mSubtitle
    fun subtitle(subtitle: String) {
        Logs.e("FUCK", "subtitle:$subtitle", null)
        mSubtitle = subtitle
    }

    /**
     * Writes title and subtitle into slots 0 and 1 of the caller's array; a null array, or one
     * whose length is not 2, is left untouched.
     */
    fun getCoverInfo(info: Array<String?>?) {
        if (info != null && info.size == 2) {
            info[0] = mTitle
            info[1] = mSubtitle
        }
    }

    private var mBookPreview = false
    fun bookPreview() = mBookPreview
    fun bookPreview(bookPreview: Boolean) {
        mBookPreview = bookPreview
    }

    fun flushBookCoverInfo() {
        mTitle = null
        mSubtitle = null
        mBookPreview = false
    }

    private fun loadBookCovers() {
        Http.api<Data<DataList<BookCover>>> {
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "BookCover.getListWithCount")
            }

            onSuccess {
                // A response without res or datas leaves the current list unchanged.
                it.res?.datas?.also { result ->
                    bookCovers.clear()
                    bookCovers.addAll(result)
                }
            }
        }
    }

    fun bookCovers(): ArrayList<BookCover> {
        // Returns the internal list itself as it stands when called, so an empty list can come
        // back even though a load was started; randomBookCover turns that case into null.
        if (bookCovers.isEmpty()) {
            loadBookCovers()
        }
        return bookCovers
    }

    fun randomBookCover(): BookCover? {
        val list = bookCovers()
        if (list.isEmpty()) {
            return null
        }

        flushBookCoverInfo() // 获取一次封面，就刷新一次
        return list[random.nextInt(list.size)]
    }

    fun init() {
        loadBookCovers()
    }
}
