package android.fast.deeplink

import android.net.Uri

/**
 * @description 基于Uri的Linker
 *
 * @param link Uri链接
 */
abstract class PatternLinker(
    open val link: Uri,
) : Linker {

    /**
     * 比较通配符
     *
     * @param mapping 规则
     * @param target 目标
     */
    private fun wildcard(mapping: String?, target: String?) = mapping.isNullOrEmpty() || mapping == "*" || mapping.equals(target ?: "*", ignoreCase = true)

    /**
     * 基于Uri的匹配规则
     *
     * @param target 当前路径Uri
     *
     * @note Ps: 依次匹配以下3个层级
     * @note 1. Scheme
     * @note 2. Authority
     * @note 3. Path
     */
    override fun match(target: Uri): Boolean {
        // An empty, null or "*" part matches anything, otherwise the match ignores case. A null
        // target part matches only such wildcards.
        return wildcard(link.scheme, target.scheme) && wildcard(link.authority, target.authority) &&
                wildcard(link.path, target.path)
    }

    /**
     * 基于Uri的比较规则
     *
     * @param other 被比较项
     * @return 比较结果
     */
    override fun compareTo(other: Linker): Int {
        if (other !is PatternLinker) return 1
        // Negated so sorted() lists links in descending string order.
        return link.compareTo(other.link) * -1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check: a HandlerLinker never equals another subclass with the same link.
        if (javaClass != other?.javaClass) return false

        other as PatternLinker

        return link == other.link
    }

    override fun hashCode(): Int = link.hashCode()
}
