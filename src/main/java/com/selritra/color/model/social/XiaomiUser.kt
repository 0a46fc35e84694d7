/*
 * Combines openId, accessToken and profile fields; nickname and headerUrl read the same miliaoNick
 * and miliaoIcon_orig keys as XiaomiProfile.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

/**
 * expiresIn stays 0 when the key is absent.
 */
data class XiaomiUser(
        @SerializedName("openId")
        var openId: String = "",
        @SerializedName("accessToken")
        var accessToken: String = "",
        @SerializedName("miliaoNick")
        var nickname: String = "",
        @SerializedName("miliaoIcon_orig")
        var headerUrl: String = "",
        @SerializedName("expiresIn")
        var expiresIn: Long = 0
)
