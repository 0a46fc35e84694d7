/*
 * Asks the server for a channel promotion for the current user and opens PopupActivity on the
 * promotion's URL. The request goes through Http cast to Future.Factory, and only its success path
 * is handled.
 */
package com.tellario.android.component

import android.fast.http.Future
import android.fast.http.HttpFunction
import android.fast.http.api
import android.fast.http.api.Data

import com.tellario.android.account.AccountManager
import com.tellario.android.model.common.Promotion
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.PopupActivity

/**
 * @des: 弹出运营推荐
 */

object PopupPromotionHelper {
    private val LAST_SHOW_DIALOG_TIME = "last_show_dialog_time"

    fun checkPopup(context: BaseActivity) {
        @Suppress("UNCHECKED_CAST")
        (Http as Future.Factory).api<Data<Promotion>> {
            params {
                this["cmd"] = "Color.getChannelPromotion"
                this["ownerUserId"] = AccountManager.getUserId()
            }
            onSuccess(HttpFunction { data ->
                data.res?.let {
                    // A null res, an empty action or an empty parameter key means no popup is
                    // shown.
                    if (it.action.isNotEmpty() && it.params.key.isNotEmpty()) {
                        handPromotion(it, context)
                    }
                }
            })
        }
    }

    private fun handPromotion(promotion: Promotion, context: BaseActivity) {
        PopupActivity.launch(context, promotion.params.url)
    }
}
