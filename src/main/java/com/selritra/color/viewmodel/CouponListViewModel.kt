/*
 * Loads pages of Coupon items by passing the request on with a Gson type that describes the
 * response.
 */
package com.selritra.color.viewmodel

import android.fast.http.api.Data
import android.fast.http.api.DataExt
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import com.tellario.android.model.coupon.Coupon
import com.google.gson.reflect.TypeToken

class CouponListViewModel : AbsListViewModel<Coupon, DataExt>() {
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<Coupon>, DataExt>) -> Resp<DataList<Coupon>, DataExt>?)?
    ) {
        // The anonymous TypeToken subclass keeps the full generic type, which a plain class
        // reference would lose.
        val type = object : TypeToken<Data<DataList<Coupon>>>() {}.type
        request(params, cacheTime, requestType, type!!, pretreatment)
    }

}
