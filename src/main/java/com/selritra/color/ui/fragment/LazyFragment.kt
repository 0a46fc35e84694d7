/*
 * Calls onLazyVisible on the first onResume after each onCreate, so subclasses load data only once
 * the fragment is first shown.
 */
package com.selritra.color.ui.fragment

import android.os.Bundle

abstract class LazyFragment : BaseFragment() {

    private var needCallOnLazyVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needCallOnLazyVisible = true
    }

    override fun onResume() {
        super.onResume()
        if (needCallOnLazyVisible) {
            onLazyVisible()
            needCallOnLazyVisible = false
        }
    }

    /**
     * 当Fragment可见时，请在这个方法里加载数据(通常是请求网络数据)
     */
    abstract fun onLazyVisible()
}
