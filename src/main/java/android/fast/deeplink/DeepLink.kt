package android.fast.deeplink

import android.content.Context
import android.net.Uri

import androidx.fragment.app.Fragment

/**
 * @description DeepLink Manager
 */
abstract class DeepLink {

    /**
     * Uniqueness follows PatternLinker.equals: same class and link, handler ignored. Registering a
     * pattern again returns false and keeps the first handler, and unregister(pattern) still
     * matches with a null handler.
     */
    private val linkers: MutableSet<Linker> = mutableSetOf()

    /**
     * 注册Linker
     */
    fun register(linker: Linker) = linkers.add(linker)

    /**
     * 取消注册Linker
     */
    fun unregister(linker: Linker): Boolean = linkers.remove(linker)

    /**
     * 注册Linker
     *
     * @param pattern 路径
     * @param handler 链接处理器
     */
    fun register(pattern: String, handler: LinkerHandler): Boolean =
        register(HandlerLinker(Uri.parse(pattern), handler))

    /**
     * 注册Linker
     *
     * @param patterns 路径
     * @param handler 链接处理器
     */
    fun register(
        patterns: Array<String>,
        handler: LinkerHandler
    ) = patterns.forEach {
        // Each result is dropped, so duplicates among the patterns are skipped silently.
        register(it, handler)
    }

    /**
     * 取消注册Linker
     *
     * @param pattern 路径
     */
    fun unregister(pattern: String): Boolean =
        unregister(HandlerLinker(Uri.parse(pattern), null))

    /**
     * 使用指定的目标UI创建UI相关跳转
     *
     * @param context 跳转发送者
     */
    fun with(context: Context): LinkerAction = LinkerActionBuilder(UiSender(context), linkers)

    /**
     * 使用指定的目标UI创建UI相关跳转
     *
     * @param fragment 跳转发送者
     */
    fun with(fragment: Fragment): LinkerAction = LinkerActionBuilder(UiSender(fragment), linkers)
}
