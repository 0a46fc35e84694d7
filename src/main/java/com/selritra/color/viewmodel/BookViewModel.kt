/*
 * Wraps the server calls used when making a book from diaries, plus page arithmetic for printing.
 * renderBookCover either reuses the cover's stored preview sign or asks the server to sign the
 * cover content, and addBook submits the chosen diaries with the cover. Both suspend until the
 * response arrives and return null on failure instead of throwing, so callers only need a null
 * check.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.await
import android.fast.http.requestApi
import androidx.lifecycle.ViewModel
import com.tellario.android.account.AccountManager
import com.tellario.android.model.book.BookCover
import com.tellario.android.model.book.GenBook
import com.tellario.android.model.diary.Image
import com.tellario.android.ui.editor.format.JsonFormat
import com.tellario.android.utils.Logs
import com.selritra.color.network.Http

class BookViewModel : ViewModel() {

    suspend fun renderBookCover(cover: BookCover, fromCache: Boolean): Image? {
        // With fromCache set, no request is made: the returned Image carries only the cover's
        // existing previewImageSign.
        if (fromCache) {
            return Image().apply {
                this.sign = cover.previewImageSign
            }
        }
        return try {
            Http.requestApi {
                params {
                    put("cmd", "Book.getCoverSign")
                    put("ownerUserId", AccountManager.getUserId())
                    put("bookCoverContent", JsonFormat.toJson(cover.contentJson))
                }
            }.await<Data<Image>>().apply {
                // Turns a failed or empty response into an exception so that the catch below logs
                // it and returns null; errUserMsg becomes its message.
                if (!isSuccessful || res == null) throw Exception(errUserMsg)
            }.res
        } catch (e: Throwable) {
            Logs.e(e)
            null
        }
    }

    suspend fun addBook(cover: BookCover, diaryIds: String?): GenBook? {
        return try {
            return Http.requestApi {
                params {
                    put("cmd", "Book.add")
                    put("ownerUserId", AccountManager.getUserId())
                    put("diaryIds", diaryIds)
                    put("orderBy", "diaryIds")
                    put("bookCoverId", cover.bookCoverId)
                    put("bookCoverContent", JsonFormat.toJson(cover.contentJson))
                    put("previewImageSign", cover.previewImageSign)
                }
            }.await<Data<GenBook>>().res
        } catch (e: Throwable) {
            // Any failure, including a thrown network error, becomes null here without being
            // logged.
            return null
        }
    }

    companion object {
        /**
         * @param pageCount 页数
         * @return 返回纸张数
         */
        fun getBookSheets(pageCount: Int): Int {
            // Integer division rounds up, so 5 pages gives (5+1)/2 = 3 sheets, 4 pages gives 2,
            // and 0 gives 0.
            return ((pageCount + 1) / 2)
        }

        /**
         * @param pageCount 页数
         * @return 返回印刷页数
         */
        fun getPrintPages(pageCount: Int): Int {
            // Rounds the page count up to an even number: 5 pages gives 3 * 2 = 6 printed pages,
            // and 4 stays 4.
            return ((pageCount + 1) / 2) * 2
        }
    }
}
