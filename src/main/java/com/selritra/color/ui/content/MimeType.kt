package com.selritra.color.ui.content

import java.util.EnumSet

/**
 * The media types the image selector can show; toString() gives the MIME type.
 */
enum class MimeType(private val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    override fun toString(): String = mimeTypeName

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.of(JPEG, PNG, GIF, BMP, WEBP)
    }
}
