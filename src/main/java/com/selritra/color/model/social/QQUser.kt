/*
 * Holds a QQ account's openid, token, profile fields and expiry numbers as one mutable record that
 * Gson maps under these JSON keys.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can construct it empty and leave absent keys blank or
 * zero.
 */
data class QQUser(
        @SerializedName("openid") var openid: String = "",
        @SerializedName("accessToken") var accessToken: String = "",
        @SerializedName("nickname") var nickname: String = "",
        @SerializedName("gender") var gender: String = "",
        @SerializedName("figureurl") var figureurl: String = "",
        @SerializedName("expiresIn") var expiresIn: Long = 0,
        @SerializedName("expiresTime") var expiresTime: Long = 0
)
