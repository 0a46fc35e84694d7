/*
 * Wraps a single openId string that Gson reads from the openId key.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

data class XiaomiOpenId(@SerializedName("openId") var openId: String = "")
