package android.fast.deeplink

import android.net.Uri
import android.os.Bundle

/**
 * @description Handler创建的Linker
 *
 * @param link Deeplink路径
 * @param handler 路径处理器
 */
open class HandlerLinker(
    override val link: Uri,
    val handler: LinkerHandler?
) : PatternLinker(link) {

    /**
     * True whenever a handler exists, since handle returns Unit; a null handler gives false.
     */
    override fun go(sender: UiSender, target: Uri, extra: Bundle): Boolean =
        handler?.handle(sender, target, extra) != null
}
