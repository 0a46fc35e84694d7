/*
 * Wraps the object a jump starts from, either a Fragment or a Context, and exposes it typed: the
 * getters return null otherwise, and the require variants throw IllegalArgumentException instead.
 */
package android.fast.deeplink

import android.content.Context

import androidx.fragment.app.Fragment

/**
 * @description 跳转发送者
 */
class UiSender(val sender: Any) {

    /**
     * 发送者是否为[Fragment]
     */
    val isFragment: Boolean get() = sender is Fragment

    /**
     * 获取[Fragment]发送者(可空)
     */
    val fragment get(): Fragment? = if (isFragment) sender as? Fragment else null

    /**
     * 获取[Context]发送者(可空)
     */
    val context get(): Context? = when {
        // A Fragment's context is null while it is detached, so requireContext can throw for an
        // attached-later Fragment sender.
        isFragment -> fragment?.context
        else -> sender as? Context
    }

    /**
     * 获取[Context]发送者(空则抛异常)
     */
    val requireContext: Context get() = requireNotNull(context) { "Context is not found with $sender" }

    /**
     * 获取[Fragment]发送者(空则抛异常)
     */
    val requireFragment: Fragment get() = requireNotNull(fragment) { "Fragment is not found with $sender" }
}
