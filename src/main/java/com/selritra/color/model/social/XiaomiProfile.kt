/*
 * Maps profile JSON onto Kotlin names; Gson fills miliaoIconOrig from the miliaoIcon_orig key.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

/**
 * Absent keys leave userId at 0L and strings empty.
 */
data class XiaomiProfile(
        @SerializedName("userId")
        var userId: Long = 0L,
        @SerializedName("unionId")
        var unionId: String = "",
        @SerializedName("miliaoNick")
        var miliaoNick: String = "",
        @SerializedName("miliaoIcon_orig")
        var miliaoIconOrig: String = ""
)
