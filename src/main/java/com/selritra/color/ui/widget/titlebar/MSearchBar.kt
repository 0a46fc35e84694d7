/*
 * Implements a search title bar with a keyword field and a type selector that switches between tag
 * and background search. Keyword edits, including ones made through keyword, reach searchListener
 * as trimmed text plus an emptiness flag. Tapping the type label opens a popup whose two entries
 * update the label, close the popup and report the new type.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.tellario.android.component.Res
import com.tellario.android.utils.KeyboardUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutColorMsearchBarBinding

class MSearchBar : AbsTitleBar {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { LayoutColorMsearchBarBinding.bind(this) }
    private var mPopupWindow: PopupWindow? = null
    var searchListener: OnMSearchListener? = null

    override val titleText: Nothing? = null

    override val menuContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { binding.titleMenuContainer }

    override val menuBack: MenuItem by lazy(LazyThreadSafetyMode.NONE) { binding.titleBack }

    /**
     * It starts at the value that tv_tag dispatches, and only dispatchTypeChanged changes it.
     */
    var searchType = "pasterTag"
        private set

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_msearch_bar, this, true)
        initSearchViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_msearch_bar, this, true)
        initSearchViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_msearch_bar, this, true)
        initSearchViews()
    }

    private fun initSearchViews() {
        binding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptiness is tested on the trimmed text, so a field holding only spaces counts
                // as empty.
                searchListener?.onKeywordChanged(keyword, TextUtils.isEmpty(keyword))
            }
        })
        binding.searchType.setOnClickListener(this)
    }

    var keyword: String? = null
        get() {
            // The getter ignores the stored field and reads the live text, trimmed.
            val text = binding.keyword.text
            return text?.trim()?.toString()
        }
        set(value) {
            field = value
            // setText fires afterTextChanged, so the listener is also told of this value. The
            // cursor is then moved to its end.
            binding.keyword.setText(value)
            if (value != null) {
                Selection.setSelection(binding.keyword.text as Spannable, value.length)
            }
        }

    override fun onClick(v: View) {
        // The base handling runs first for back and menu clicks. Popup entries are not in
        // menuContainer, so it ignores them and they fall through to the id checks.
        super.onClick(v)
        when (v.id) {
            R.id.search_type -> {
                showPop(v)
            }
            R.id.tv_bg -> {
                binding.searchType.setText(R.string.background)
                mPopupWindow!!.dismiss()
                dispatchTypeChanged("background")
            }
            R.id.tv_tag -> {
                binding.searchType.setText(R.string.tag)
                mPopupWindow!!.dismiss()
                dispatchTypeChanged("pasterTag")
            }
        }
    }

    private fun dispatchTypeChanged(type: String) {
        // The field is updated before notifying, so a listener that reads searchType sees the new
        // value.
        searchType = type
        if (searchListener != null) {
            searchListener!!.onSearchTypeChanged(searchType)
        }
    }

    private fun showPop(v: View) {
        // A new popup is built on each tap and kept in mPopupWindow so the entry clicks can
        // dismiss it. It is focusable, has a transparent ColorDrawable background, and is anchored
        // below the type label, shifted 110 px left.
        val view = inflate(context, R.layout.maeterial_search_pop_layout, null)
        mPopupWindow = PopupWindow(view, Res.dp2px(88f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable())
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.showAsDropDown(v, -110, 0)
        view.findViewById<View>(R.id.tv_tag)?.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_bg)?.setOnClickListener(this)
    }

    fun hideSoftInputMethod() {
        KeyboardUtils.hideSoftInput(context, binding.keyword)
    }
}
