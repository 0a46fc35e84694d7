/*
 * Supplies a title bar with a tab strip and no title view, so setTitle and setTitleTextColor have
 * no effect.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lannovo.girldiary.databinding.LayoutColorMcategoryBarBinding
import com.google.android.material.tabs.TabLayout

class MCategoryBar : AbsTitleBar {
    /**
     * The layout is inflated and attached on first access, not in a constructor. The base class's
     * delayed read of menuBack triggers it, unless tabLayout or menuContainer is read first.
     */
    private val binding by lazy {
        LayoutColorMcategoryBarBinding.inflate(
            LayoutInflater.from(/* context = */ context),
            /* root = */ this,
            /* attachToRoot = */ true
        )
    }

    override val titleText: Nothing? = null

    /**
     * NONE skips locking, so these must be read from the UI thread only.
     */
    override val menuContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { binding.titleMenuContainer }

    override val menuBack: MenuItem by lazy(LazyThreadSafetyMode.NONE) { binding.titleBack }

    val tabLayout: TabLayout by lazy(LazyThreadSafetyMode.NONE) { binding.tabLayout }

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
