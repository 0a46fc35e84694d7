/*
 * Decodes pages of PersonalPaster items for the shared list logic in AbsListViewModel, which owns
 * paging and LiveData.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp

import com.tellario.android.model.personal.PersonalPaster
import com.google.gson.reflect.TypeToken

class PersonalDataViewModel : AbsListViewModel<PersonalPaster, DataExt>() {

    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<PersonalPaster>, DataExt>) -> Resp<DataList<PersonalPaster>, DataExt>?)?
    ) {
        // The TypeToken keeps the generic response type so each page decodes as PersonalPaster
        // objects.
        request(params, cacheTime, requestType, object : TypeToken<Data<DataList<PersonalPaster>>>() {
        }.type, pretreatment)
    }
}
