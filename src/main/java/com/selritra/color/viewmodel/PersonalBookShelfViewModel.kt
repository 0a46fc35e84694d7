/*
 * Loads a user's bookshelf as a list of BookInfo through the request pipeline inherited from
 * AbsListViewModel, supplying the Gson type needed to decode each response. It also holds an
 * edit-mode flag exposed through LiveData. requestSampleBook can fetch a sample book separately
 * and append it to the same listData as a SampleBookInfo.
 */
package com.selritra.color.viewmodel

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp

import androidx.lifecycle.MutableLiveData

import com.tellario.android.account.AccountManager
import com.tellario.android.model.ListDataResult
import com.tellario.android.model.book.BookInfo
import com.tellario.android.model.book.SampleBook
import com.tellario.android.model.book.SampleBookInfo
import com.google.gson.reflect.TypeToken
import com.selritra.color.network.Http

import java.util.concurrent.TimeUnit

class PersonalBookShelfViewModel : AbsListViewModel<BookInfo, DataExt>() {

    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<BookInfo>, DataExt>) -> Resp<DataList<BookInfo>, DataExt>?)?
    ) {
        // The anonymous TypeToken subclass keeps the full generic type Data<DataList<BookInfo>> at
        // runtime so the response can be decoded despite type erasure.
        request(params, cacheTime, requestType, object : TypeToken<Data<DataList<BookInfo>>>() {
        }.type, pretreatment)
    }

    /**
     * Holds the last value passed to the isEditable setter.
     */
    private var editable = false

    val isEditableLiveData by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    var isEditable: Boolean
        get() {
            // Reads the LiveData value, and postValue applies it later on the main thread, so a
            // read right after setting can still return the previous flag.
            return isEditableLiveData.value ?: false
        }
        set(isEditable) {
            editable = isEditable
            isEditableLiveData.postValue(isEditable)
        }

    fun requestSampleBook() {
        Http.api<Data<SampleBook>> {
            // Ten hours is passed as 36,000,000 milliseconds.
            forceCache(TimeUnit.HOURS.toMillis(10))
            params {
                put("cmd", "Secret.getBookSample")
                put("ownerUserId", AccountManager.getUserId())
            }
            onSuccess {
                // A sample whose imageUrls is null is dropped without posting anything.
                if (it.res?.imageUrls != null) {
                    val info = SampleBookInfo()
                    info.sampleBook = it.res!!
                    // The item is appended to the full listData, but the posted "refresh" result
                    // carries only this one item.
                    listData.add(info)
                    listLiveData.postValue(ListDataResult("refresh", listOf(info)))
                }
            }
        }
    }

}
