/*
 * Holds PersonalPaster items, but its request override is empty, so no call to request loads
 * anything.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import com.tellario.android.model.personal.PersonalPaster

class MaterialManageViewModel : AbsListViewModel<PersonalPaster, DataExt>() {

    /**
     * The body is empty: the parameters are ignored and nothing is posted.
     */
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<PersonalPaster>, DataExt>) -> Resp<DataList<PersonalPaster>, DataExt>?)?
    ) {
    }

}
