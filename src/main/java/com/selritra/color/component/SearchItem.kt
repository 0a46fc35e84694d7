/*
 * One search keyword plus an optional id, mapped by Gson to the keys "keyword" and "id".
 */
package com.selritra.color.component

import com.tellario.android.model.IdItem
import com.google.gson.annotations.SerializedName

data class SearchItem(
        @SerializedName("keyword")
        var keyword: String,
        @SerializedName("id")
        override var id: String? = ""
) : IdItem
