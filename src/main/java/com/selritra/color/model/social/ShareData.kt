/*
 * Carries share text, links and image URL; Gson reads title and content from the shareTitle and
 * shareContent keys.
 */
package com.selritra.color.model.social

import com.google.gson.annotations.SerializedName

class ShareData(
        @SerializedName("shareTitle") var title: String = "",
        @SerializedName("shareContent") var content: String = "",
        @SerializedName("url") var url: String = "",
        @SerializedName("shareUrl") var shareUrl: String = "",
        @SerializedName("shareImgUrl") var shareImgUrl: String = "")
