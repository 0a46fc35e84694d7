/*
 * Shows the current user's bought fonts in a vertical list, fetched through
 * PurchaseFontListViewModel with the MaterialPay.getListByOwner command and the type font. Rows
 * are not clickable; each one binds its Font to a FontPurchaseItemLayout. The view model only
 * supplies the Gson type of the response and leaves the request itself to AbsListViewModel.
 */
package com.selritra.color.ui.fragment.material.purchanse

import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.fast.ui.adapter.ViewHolder
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.lannovo.girldiary.R
import com.selritra.color.ui.fragment.AbsListFragment
import com.selritra.color.viewmodel.AbsListViewModel
import com.tellario.android.account.AccountManager
import com.tellario.android.model.material.Font
import com.tellario.android.model.material.MaterialExt
import com.tellario.android.ui.widget.text.FontPurchaseItemLayout

/**
 * 已购买的字体：每行的字体控件自己处理下载和使用
 */
class PurchaseFontListFragment : AbsListFragment<Font, MaterialExt>() {

    override val viewModel by viewModels<PurchaseFontListViewModel>()

    override val layoutManager by lazy(LazyThreadSafetyMode.NONE) { LinearLayoutManager(context) }

    override val itemLayoutId: Int = R.layout.item_purchase_font

    /**
     * Turns off the list's own row click handling.
     */
    override val itemClickable: Boolean = false

    /**
     * A new map is built on each call, and the user id is read at request time, so it follows a
     * change of account; limit asks for 20 fonts per request.
     */
    override fun requestParams(): MutableMap<String, Any> = mutableMapOf(
        "cmd" to "MaterialPay.getListByOwner",
        "type" to "font",
        "userId" to AccountManager.getUserId(),
        "ownerUserId" to AccountManager.getUserId(),
        "limit" to 20
    )

    override fun onBindViewHolder(holder: ViewHolder, item: Font, position: Int) {
        holder.getView<FontPurchaseItemLayout>(R.id.font_processor).setFont(item)
    }
}

class PurchaseFontListViewModel : AbsListViewModel<Font, MaterialExt>() {
    override fun request(
        params: Map<String, Any>,
        cacheTime: Long,
        requestType: String,
        pretreatment: ((Resp<DataList<Font>, MaterialExt>) -> Resp<DataList<Font>, MaterialExt>?)?
    ) {
        // The anonymous TypeToken subclass keeps the generic arguments Font and MaterialExt at
        // runtime, which Gson needs to parse the nested response.
        val type = object : TypeToken<Resp<DataList<Font>, MaterialExt>>() {}.type
        request(params, cacheTime, requestType, type, pretreatment)
    }
}
