/*
 * A title bar whose centre is a keyword input instead of a title. The init block inflates the
 * layout into the bar, and the lazy binding then resolves the menu container, back item and input
 * from it. Every edit forwards the trimmed text to an optional view model. Callers can also read
 * the keyword and show or hide the keyboard for the input.
 */
package com.tellario.android.ui.widget.titlebar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tellario.android.utils.KeyboardUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutColorDsearchBarBinding
import com.selritra.color.ui.widget.titlebar.AbsTitleBar
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.viewmodel.SearchDiaryViewModel

/**
 * 带搜索输入框的标题栏
 *
 */
class DSearchBar : AbsTitleBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override val titleText: Nothing? = null

    /**
     * This can be assigned after construction; while it is null, typed text is not forwarded
     * anywhere.
     */
    var viewModel: SearchDiaryViewModel? = null

    /**
     * The binding attaches to the already inflated children of this view, and the lazy menu views
     * are resolved through it on first access.
     */
    private val binding by lazy { LayoutColorDsearchBarBinding.bind(this) }

    override val menuContainer: LinearLayout by lazy { binding.titleMenuContainer }

    override val menuBack: MenuItem by lazy { binding.titleBack }

    init {
        // The layout must be inflated before the binding is first accessed.
        LayoutInflater.from(context).inflate(R.layout.layout_color_dsearch_bar, this, true)

        binding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit sends trimmed text, so "  cat " reaches the view model as "cat", and a
                // null Editable sends null.
                viewModel?.updateKeyword(s?.trim()?.toString())
            }

        })
    }

    /**
     * This uses the same trimming as the forwarded keyword but never returns null.
     */
    fun getKeyword() = binding.keyword.text.trim().toString()

    fun showSoftInputMethod() {
        KeyboardUtils.showSoftInput(context, binding.keyword)
    }

    fun hideSoftInputMethod() {
        KeyboardUtils.hideSoftInput(context, binding.keyword)
    }

}
