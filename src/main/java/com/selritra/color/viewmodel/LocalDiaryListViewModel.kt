/*
 * Fills the diary list from the local database instead of the network. requestAll reads every
 * stored diary on the IO dispatcher, adds them to listData and posts a "refresh" result. The
 * network request override does nothing, so requestAll is the only way this class loads data.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import androidx.lifecycle.viewModelScope
import com.tellario.android.model.ListDataResult
import com.tellario.android.model.diary.DiaryResponse
import com.selritra.color.db.DiaryLocalConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalDiaryListViewModel : AbsListViewModel<DiaryResponse, DataExt>() {
    fun requestAll() {
        viewModelScope.launch(Dispatchers.IO) {
            val diaries = DiaryLocalConnector.findAll()
            // A null or empty result adds nothing to listData.
            diaries?.apply {
                if (!isNullOrEmpty()) {
                    listData.addAll(this)
                }
            }
            // postValue is used because this runs on a background thread; a null query result is
            // posted as an empty list.
            listLiveData.postValue(ListDataResult("refresh", diaries ?: emptyList()))
        }
    }

    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<DiaryResponse>, DataExt>) -> Resp<DataList<DiaryResponse>, DataExt>?)?
    ) {
        //nothing
    }
}
