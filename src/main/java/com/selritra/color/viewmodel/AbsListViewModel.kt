/*
 * Base view model for paged lists that keeps the loaded entries in listData and reports every
 * change through one LiveData stream. Each result is tagged with its action: the caller's request
 * type ("refresh" or another value for appending), or "delete", "update" or "clear". Results that
 * touch one entry also carry its position. Remote loads and deletes go through the Http API
 * builder, and the local variants change the list directly without a network call.
 */
package com.selritra.color.viewmodel

import android.fast.http.api
import android.fast.http.getErrUserMsg
import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tellario.android.component.Res
import com.tellario.android.model.IdItem
import com.tellario.android.model.ListDataResult
import com.lannovo.girldiary.R
import com.selritra.color.network.Http

import java.lang.reflect.Type

import kotlin.LazyThreadSafetyMode

abstract class AbsListViewModel<ENTRY : IdItem, EXTRA : DataExt> : ViewModel() {

    /**
     * Holds the merged list across pages. Observers receive only the changed entries, so this list
     * is the source of the full contents.
     */
    val listData: MutableList<ENTRY> by lazy(LazyThreadSafetyMode.NONE) {
        mutableListOf<ENTRY>()
    }

    private val _listLiveData: MutableLiveData<ListDataResult<ENTRY>> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<ListDataResult<ENTRY>>()
    }

    val listLiveData: MutableLiveData<ListDataResult<ENTRY>>
        get() = _listLiveData

    /**
     * Subclasses implement this, usually by calling the overload below with the concrete response
     * Type needed for parsing.
     */
    abstract fun request(params: Map<String, Any>, cacheTime: Long = 0,
                         requestType: String = "refresh",
                         pretreatment: ((Resp<DataList<ENTRY>, EXTRA>) -> Resp<DataList<ENTRY>, EXTRA>?)? = null)

    fun request(params: Map<String, Any?>, cacheTime: Long = 0,
                requestType: String = "refresh",
                dataType: Type,
                pretreatment: ((Resp<DataList<ENTRY>, EXTRA>) -> Resp<DataList<ENTRY>, EXTRA>?)? = null) {

        Http.api<Resp<DataList<ENTRY>, EXTRA>>(dataType) {
            // A cacheTime of zero or less skips forced caching.
            if (cacheTime > 0) {
                forceCache(cacheTime)
            }
            params {
                putAll(params)
            }
            // If the pretreatment is missing or returns null, the raw response is used unchanged.
            onPretreatment {
                pretreatment?.invoke(it)
                        ?: it
            }
            onSuccess {
                // Only "refresh" clears the list. Any other type appends, so 10 entries plus a
                // page of 5 gives 15, while observers receive just those 5.
                if (requestType == "refresh") {
                    listData.clear()
                }
                it.res?.datas?.let {
                    listData.addAll(it)
                }
                _listLiveData.postValue(ListDataResult(requestType, it.res?.datas ?: listOf()))
            }
            onError {
                // When the error has no user message, the generic link error string is used
                // instead.
                _listLiveData.postValue(ListDataResult(requestType, errMsg = it.getErrUserMsg() ?: Res.getString(R.string.link_error)))
            }
        }

    }

    /**
     * Deletes on the server and removes the entry locally only after success.
     */
    fun delete(item: ENTRY, params: Map<String, Any?>, pretreatment: ((Data<Number>) -> Data<Number>?)? = null) {
        Http.api<Data<Number>> {
            params {
                putAll(params)
            }
            onPretreatment {
                if (pretreatment != null) {
                    pretreatment.invoke(it) ?: it
                } else {
                    it
                }
            }
            onSuccess {
                val index = listData.indexOf(item)
                // indexOf returns -1 when no equal entry exists. The list is then left unchanged,
                // but a "delete" result with position -1 is still posted.
                if (index in 0..(listData.size - 1)) {
                    listData.removeAt(index)
                }
                _listLiveData.postValue(ListDataResult("delete", listOf(item)).apply { position = index })
            }
            onError {
                _listLiveData.postValue(ListDataResult("delete", errMsg = it.getErrUserMsg() ?: Res.getString(R.string.link_error)))
            }
        }
    }

    /**
     * Unlike delete, this posts nothing when the entry is not found.
     */
    fun localDelete(item: ENTRY) {
        val index = listData.indexOf(item)
        if (index in 0..(listData.size - 1)) {
            listData.removeAt(index)
            _listLiveData.postValue(ListDataResult("delete", listOf(item)).apply { position = index })
        }
    }

    fun localUpdate(item: ENTRY) {
        // Matching uses equals, so the new item replaces the equal entry at its existing position.
        val index = listData.indexOf(item)
        if (index in 0..(listData.size - 1)) {
            listData[index] = item
            _listLiveData.postValue(ListDataResult("update", listOf(item)).apply { position = index })
        }
    }

    /**
     * Posts a "clear" result with no entries so that observers can reset their display.
     */
    fun clear() {
        listData.clear()
        _listLiveData.postValue(ListDataResult("clear"))
    }

}
