package com.tellario.android.model.common

import com.google.gson.annotations.SerializedName
import com.tellario.android.model.material.DiaryMaterial

/**
 * A channel promotion (Color.getChannelPromotion): an image, and the action taken when it is
 * tapped ("money", "unlock", "url", ...) with its params.
 */
class Promotion(
    @SerializedName("action")
    var action: String = "",
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("params")
    var params: Params = Params()
) {

    /**
     * key names the promotion; code is sent when money is claimed, url opened for "url", and data
     * is the material unlocked for "unlock".
     */
    class Params(
        @SerializedName("key")
        var key: String = "",
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("url")
        var url: String? = null,
        @SerializedName("data")
        var data: DiaryMaterial = DiaryMaterial()
    )
}
