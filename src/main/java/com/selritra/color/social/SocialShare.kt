package com.selritra.color.social

import android.net.Uri

/**
 * What is shared: a web page (url) or an image or video (uri), with a title and a text.
 */
class SocialShare(
    val title: String?,
    val content: String?,
    val url: String? = null,
    val uri: Uri = Uri.EMPTY,
    val isImage: Boolean = false
) {
    val isWebpage: Boolean get() = !url.isNullOrEmpty()
}
