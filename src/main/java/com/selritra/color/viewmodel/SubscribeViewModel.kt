/*
 * Fetches the list of pay products and always posts a "refresh" result to productLiveData. A
 * successful response with items posts those items, while a missing list or a failed request posts
 * an empty list with an error message.
 */
package com.selritra.color.viewmodel

import android.fast.http.api
import android.fast.http.getErrUserMsg
import android.fast.http.api.Data
import android.fast.http.api.DataList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tellario.android.component.Res
import com.tellario.android.model.ListDataResult
import com.tellario.android.model.pay.ProductItem
import com.lannovo.girldiary.R
import com.selritra.color.network.Http

import java.util.concurrent.TimeUnit

class SubscribeViewModel : ViewModel() {

    val productLiveData by lazy {
        MutableLiveData<ListDataResult<ProductItem>>()
    }

    fun request() {
        Http.api<Data<DataList<ProductItem>>> {
            // One hour is passed as 3,600,000 milliseconds.
            forceCache(TimeUnit.HOURS.toMillis(1))
            params {
                put("cmd", "UserVip.getPayConfList")
            }
            onSuccess {
                (it.res as DataList<ProductItem>?)?.datas?.let {
                    productLiveData.postValue(ListDataResult("refresh", it))
                } ?: run {
                    productLiveData.postValue(ListDataResult("refresh", emptyList(), Res.getString(R.string.load_data_fail)))
                }
            }
            onError { t ->
                productLiveData.postValue(ListDataResult("refresh", emptyList(), (t.getErrUserMsg() ?: Res.getString(R.string.load_data_fail))))
            }
        }
    }
}
