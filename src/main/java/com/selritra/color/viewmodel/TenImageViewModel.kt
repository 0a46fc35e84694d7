/*
 * Decodes pages of TenFigureModel items for the list handling inherited from AbsListViewModel.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp

import com.tellario.android.model.tools.TenFigureModel
import com.google.gson.reflect.TypeToken

class TenImageViewModel : AbsListViewModel<TenFigureModel, DataExt>() {

    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<TenFigureModel>, DataExt>) -> Resp<DataList<TenFigureModel>, DataExt>?)?
    ) {
        // The TypeToken preserves the generic response type for decoding.
        request(params, cacheTime, requestType, object : TypeToken<Data<DataList<TenFigureModel>>>(){}.type, pretreatment)
    }
}
