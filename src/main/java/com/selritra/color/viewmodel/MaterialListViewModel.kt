/*
 * Loads pages of DiaryMaterial items, passing each request on with the Gson type of its response.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.DataList
import android.fast.http.api.Resp
import com.tellario.android.model.material.DiaryMaterial
import com.tellario.android.model.material.MaterialExt
import com.google.gson.reflect.TypeToken

class MaterialListViewModel : AbsListViewModel<DiaryMaterial, MaterialExt>() {
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<DiaryMaterial>, MaterialExt>) -> Resp<DataList<DiaryMaterial>, MaterialExt>?)?
    ) {
        // Unlike the other list models, the type names Resp with MaterialExt directly, so the
        // extra response data parses as MaterialExt rather than DataExt.
        val type = object : TypeToken<Resp<DataList<DiaryMaterial>, MaterialExt>>() {}.type
        request(params, cacheTime, requestType, type!!, pretreatment)
    }
}
