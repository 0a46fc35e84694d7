/*
 * Holds a user record that Gson fills from JSON, matching each property to the key named in its
 * SerializedName annotation.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-argument constructor exists; keys absent from the JSON
 * leave errcode at 0 and strings empty.
 */
data class WXUser(
        @SerializedName("errcode")
        var errcode: Int = 0,
        @SerializedName("errmsg")
        var errmsg: String = "",
        @SerializedName("openid")
        var openid: String = "",
        @SerializedName("nickname")
        var nickname: String = "",
        @SerializedName("sex")
        var sex: String = "",
        @SerializedName("province")
        var province: String = "",
        @SerializedName("city")
        var city: String = "",
        @SerializedName("country")
        var country: String = "",
        @SerializedName("headimgurl")
        var headimgurl: String = "",
        @SerializedName("unionid")
        var unionid: String = ""
)
