/*
 * Chainable contract for a deep-link jump: url and query calls shape the target Uri, extras fill a
 * Bundle, and go dispatches them.
 */
package android.fast.deeplink

import android.net.Uri
import android.os.Bundle

/**
 * @description 跳转链接实体
 */
interface LinkerAction {

    fun url(url: Uri?): LinkerAction

    fun url(urlString: String?): LinkerAction

    fun addQueryParameter(name: String, value: String?): LinkerAction

    fun addExtraString(key: String, value: String?): LinkerAction

    fun addExtraInt(key: String, value: Int): LinkerAction

    fun addExtraLong(key: String, value: Long): LinkerAction

    fun addExtraFloat(key: String, value: Float): LinkerAction

    fun addExtras(extras: Bundle): LinkerAction

    fun addExtras(block: Bundle.() -> Unit): LinkerAction

    /**
     * In LinkerActionBuilder, this returns false when no linker matches the built Uri.
     */
    fun go(): Boolean
}
