/*
 * Loads pages of SimpleDiary items by passing each request on with the Gson type of its response.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import com.tellario.android.model.diary.SimpleDiary
import com.google.gson.reflect.TypeToken

class DiaryListViewModel : AbsListViewModel<SimpleDiary, DataExt>() {
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<SimpleDiary>, DataExt>) -> Resp<DataList<SimpleDiary>, DataExt>?)?
    ) {
        // Describes the response as Data wrapping a DataList of SimpleDiary, so Gson can build
        // typed list items.
        val type = object : TypeToken<Data<DataList<SimpleDiary>>>() {}.type
        request(params, cacheTime, requestType, type!!, pretreatment)
    }
}
