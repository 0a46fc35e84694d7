/*
 * Shows a title bar with title text, a menu container and a back item, all taken from one binding.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutColorTitleBarBinding

class TitleBar: AbsTitleBar, View.OnClickListener {

    /**
     * The layout is inflated only on the first access of binding, which happens through whichever
     * of the three overriding properties is read first; NONE means no locking, so reads must stay
     * on one thread.
     */
    private val binding: LayoutColorTitleBarBinding by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(context).inflate(R.layout.layout_color_title_bar, this, true)
        LayoutColorTitleBarBinding.bind(this)
    }

    override val titleText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleText
    }

    override val menuContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleMenuContainer
    }

    override val menuBack: MenuItem by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBack
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
