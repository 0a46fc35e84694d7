package com.tellario.android.model.tools

import com.google.gson.annotations.SerializedName
import com.tellario.android.model.IdItem

/**
 * One picture of the daily ten pictures (as the older app's model.TenFigureModel): a jpg or gif
 * image by its sign, with its title, link and time.
 */
data class TenFigureModel(
    @SerializedName("id")
    override var id: String? = "",
    @SerializedName("imageType")
    var imageType: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("imageSign")
    var imageSign: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("time")
    var time: String? = null
) : IdItem
