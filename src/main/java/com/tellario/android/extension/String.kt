package com.tellario.android.extension

import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat
import com.tellario.android.utils.MD5Utils

/**
 * The whole text must match the regex.
 */
fun String.isMatch(regex: String): Boolean = Regex(regex).matches(this)

/**
 * A mainland mobile number: 1 followed by ten digits.
 */
fun String.isMobile(): Boolean = isMatch("[1]\\d{10}")

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Lowercase hex MD5 of the text.
 */
val String.md5: String get() = MD5Utils.md5Hex(this)

val String.fromHtml: Spanned get() = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Whether this MIME type falls under the given one, where the subtype "*" takes any subtype, e.g.
 * "video/mp4" falls under "video" with "*". Case is ignored.
 */
fun String.isMimeType(mimeType: String): Boolean {
    val type = split("/")
    val other = mimeType.split("/")
    if (type.size != 2 || other.size != 2 || !type[0].equals(other[0], ignoreCase = true)) {
        return false
    }
    return other[1] == "*" || type[1].equals(other[1], ignoreCase = true)
}
