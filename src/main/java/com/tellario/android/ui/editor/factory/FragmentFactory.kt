/*
 * Creates fragments by class name. Both methods return null instead of throwing when creation
 * fails.
 */
package com.tellario.android.ui.editor.factory

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tellario.android.utils.Logs
import com.selritra.color.app.Apps
import kotlin.jvm.JvmStatic

object FragmentFactory {

    /**
     * 创建 fragment
     */
    @Deprecated("")
    fun createFragment(context: Context?, className: String?, args: Bundle?): Fragment? {
        try {
            return Fragment.instantiate(context!!, className!!, args ?: Bundle())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 创建 fragment
     */
    @JvmStatic
    fun createFragment(
        fm: FragmentManager, className: String, classLoader: ClassLoader = Apps.context.classLoader,
        args: Bundle? = null
    ): Fragment? = kotlin.runCatching {
        // Builds the fragment through the manager's FragmentFactory. args can be null. Failures
        // are logged and turned into null.
        fm.fragmentFactory.instantiate(classLoader, className).apply { arguments = args }
    }.onFailure { Logs.e(it) }.getOrNull()

}
