/*
 * Loads pages of FindPosts items by passing each request on with the Gson type of its response.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import com.tellario.android.model.find.FindPosts
import com.google.gson.reflect.TypeToken

class DiscoveryListViewModel : AbsListViewModel<FindPosts, DataExt>() {
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<FindPosts>, DataExt>) -> Resp<DataList<FindPosts>, DataExt>?)?
    ) {
        // The anonymous TypeToken subclass captures Data<DataList<FindPosts>> with its generic
        // arguments intact for parsing.
        val type = object : TypeToken<Data<DataList<FindPosts>>>() {}.type
        request(params, cacheTime, requestType, type!!, pretreatment)
    }
}
