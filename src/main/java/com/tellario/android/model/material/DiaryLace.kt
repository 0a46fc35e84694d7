package com.tellario.android.model.material

import android.text.TextUtils
import com.tellario.android.model.diary.LightPen
import com.google.gson.annotations.SerializedName

/**
 * 蕾丝信息
 */
class DiaryLace(
        @SerializedName("id")
        override var id: String? = "",
        @SerializedName("name")
        override var name: String = "",
        @SerializedName("unlockType")
        override var unlockType: String? = null,
        @SerializedName("isNew")
        override var isNew: String? = null,
        @SerializedName("price")
        override var price: Long = 0,
        @SerializedName("onlyId")
        var onlyId: String? = null,
        @SerializedName("previewImageSign")
        var previewImageSign: String? = null,
        @SerializedName("iconSign")
        var iconSign: List<String>? = null,
        @SerializedName("lightPen")
        var lightPen: LightPen? = null,
        @SerializedName("resId")
        var resId: Int = 0
) : UnlockType {

    /**
     * 是否有效
     */

    fun valid(): Boolean = !TextUtils.isEmpty(previewImageSign) && iconSign != null && iconSign!!.isNotEmpty()

}
