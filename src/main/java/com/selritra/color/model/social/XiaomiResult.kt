/*
 * Generic response envelope whose data field Gson can only parse as T when given the full generic
 * type.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

/**
 * data defaults to null, so callers must check it.
 */
data class XiaomiResult<T>(
        @SerializedName("data")
        var data: T? = null,
        @SerializedName("result")
        var result: String = "",
        @SerializedName("code")
        var code: Int = 0,
        @SerializedName("description")
        var description: String = ""
)
