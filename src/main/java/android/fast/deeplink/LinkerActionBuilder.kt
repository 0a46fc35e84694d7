package android.fast.deeplink

import android.net.Uri
import android.os.Bundle

/**
 * @description 跳转链接执行者
 */
class LinkerActionBuilder(private val sender: UiSender, private val linkers: Collection<Linker>) : LinkerAction {

    private val linkExtra = Bundle()
    /**
     * Without url(), go() builds an empty Uri, matched only by linkers whose scheme, authority and
     * path are empty or "*".
     */
    private var linkBuilder = Uri.EMPTY.buildUpon()

    /**
     * 设置链接, 为null时保留当前链接
     */
    override fun url(url: Uri?): LinkerAction {
        // Replacing the builder drops query parameters added earlier, so set the url before
        // addQueryParameter.
        linkBuilder = url?.buildUpon() ?: linkBuilder
        return this
    }

    override fun url(urlString: String?): LinkerAction = url(urlString?.let { Uri.parse(it) })

    /**
     * 添加链接查询参数
     *
     * @param name 参数名
     * @param value 参数值
     */
    override fun addQueryParameter(name: String, value: String?): LinkerAction {
        // Parameters are appended, so a repeated name appears several times.
        linkBuilder.appendQueryParameter(name, value)
        return this
    }

    /**
     * 添加链接extra携带的字符串参数
     *
     * @param key 参数Key
     * @param value 参数Value
     */
    override fun addExtraString(key: String, value: String?): LinkerAction {
        linkExtra.putString(key, value)
        return this
    }

    /**
     * 添加链接extra携带的整数参数
     *
     * @param key 参数Key
     * @param value 参数Value
     */
    override fun addExtraInt(key: String, value: Int): LinkerAction {
        linkExtra.putInt(key, value)
        return this
    }

    /**
     * 添加链接extra携带的长整数参数
     *
     * @param key 参数Key
     * @param value 参数Value
     */
    override fun addExtraLong(key: String, value: Long): LinkerAction {
        linkExtra.putLong(key, value)
        return this
    }

    /**
     * 添加链接extra携带的浮点数参数
     *
     * @param key 参数Key
     * @param value 参数Value
     */
    override fun addExtraFloat(key: String, value: Float): LinkerAction {
        linkExtra.putFloat(key, value)
        return this
    }

    /**
     * 添加链接extra携带的参数
     *
     * @param extras 额外参数集合
     */
    override fun addExtras(extras: Bundle): LinkerAction {
        linkExtra.putAll(extras)
        return this
    }

    /**
     * 添加链接extra携带的参数
     *
     * @param block DSL传参
     */
    override fun addExtras(block: Bundle.() -> Unit): LinkerAction {
        linkExtra.block()
        return this
    }

    /**
     * 链接跳转
     */
    override fun go(): Boolean {
        val target = linkBuilder.build()
        return (linkers.sorted().firstOrNull { it.match(target) }?.go(sender, target, linkExtra) ?: false)
    }
}
