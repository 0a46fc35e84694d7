/*
 * Callback that a HandlerLinker runs when its pattern matches the target.
 */
package android.fast.deeplink

import android.net.Uri
import android.os.Bundle

/**
 * @description 链接回调
 */
fun interface LinkerHandler {
    fun handle(sender: UiSender, url: Uri, extra: Bundle)
}
