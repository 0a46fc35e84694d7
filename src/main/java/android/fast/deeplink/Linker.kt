package android.fast.deeplink

import android.net.Uri
import android.os.Bundle

/**
 * @description 链接规则
 */
interface Linker : Comparable<Linker> {

    /**
     * 是否匹配目标路径
     *
     * @param target 当前路径Uri
     *
     * @note Ps: 依次匹配以下3个层级
     * @note 1. Scheme
     * @note 2. Authority
     * @note 3. Path
     */
    fun match(target: Uri): Boolean

    /**
     * 前往链接处理方法
     *
     * @param target 当前路径Uri
     * @param extra 额外参数
     */
    fun go(sender: UiSender, target: Uri, extra: Bundle): Boolean
}
