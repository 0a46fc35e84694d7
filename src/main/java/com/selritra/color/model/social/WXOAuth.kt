/*
 * Maps a WeChat OAuth JSON reply, including its errcode and errmsg fields, onto mutable properties
 * and adds one time check over the stored expiry values.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName
import com.selritra.color.extension.millis

/**
 * isEffective adds refreshTtl to expiresIn.millis and returns true only while that sum exceeds the
 * current System.currentTimeMillis() value.
 */
data class WXOAuth(
        @SerializedName("errcode")
        var errcode: Int = 0,
        @SerializedName("errmsg")
        var errmsg: String = "",
        @SerializedName("access_token")
        var accessToken: String = "",
        @SerializedName("refresh_token")
        var refreshToken: String = "",
        @SerializedName("openid")
        var openid: String = "",
        @SerializedName("scope")
        var scope: String = "",
        @SerializedName("unionid")
        var unionid: String = "",
        @SerializedName("expires_in")
        var expiresIn: Long = 0,
        @SerializedName("refresh_ttl")
        var refreshTtl: Long = 0
) {

        /**
         * 判断access_token是否有效
         */
        fun isEffective(): Boolean = expiresIn.millis + refreshTtl > System.currentTimeMillis()
}
