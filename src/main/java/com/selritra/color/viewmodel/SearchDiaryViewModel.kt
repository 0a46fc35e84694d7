/*
 * Searches diaries by keyword. The keyword lives in LiveData, and requestSearch builds the search
 * parameters from it and hands them to AbsListViewModel, which decodes SimpleDiary pages.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.tellario.android.account.AccountManager
import com.tellario.android.model.diary.SimpleDiary
import com.google.gson.reflect.TypeToken

/**
 * 搜索日记
 */
class SearchDiaryViewModel : AbsListViewModel<SimpleDiary, DataExt>() {

    val keywordLiveData by lazy {
        MutableLiveData<String>()
    }

    fun updateKeyword(keyword: String?) {
        // postValue applies later on the main thread, so a requestSearch called straight after may
        // still see the old keyword.
        keywordLiveData.postValue(keyword)
    }

    fun requestSearch() {
        val keyword = keywordLiveData.value
        // A null or empty keyword sends no request, which also makes the !! below non-null.
        if(TextUtils.isEmpty(keyword)) return
        val params = mapOf(
            "cmd" to "Secret.searchDiary",
            "ownerUserId" to AccountManager.getUserId(),
            "word" to keyword!!
        )
        // Only params are passed, so the overload fills in the remaining arguments.
        request(params)
    }

    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<SimpleDiary>, DataExt>) -> Resp<DataList<SimpleDiary>, DataExt>?)?
    ) {
        request(params, cacheTime, requestType, object : TypeToken<Data<DataList<SimpleDiary>>>(){}.type, pretreatment)
    }
}
