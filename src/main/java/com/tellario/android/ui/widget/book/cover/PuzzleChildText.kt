package com.tellario.android.ui.widget.book.cover

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.utils.Size

/**
 * A text of the book cover (e.g. the title, tag "input-title"): shown in the item's size, colour
 * and alignment; when editable, what is typed goes into the item's text.
 */
class PuzzleChildText : AbsPuzzleChild {

    constructor(context: Context?, editable: Boolean) : super(context, editable)

    private val textView: JaneTextView
        get() = mContentView as JaneTextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = JaneTextView(parent.context)
        view.background = null
        view.setPadding(0, 0, 0, 0)
        view.gravity = Gravity.CENTER
        return view
    }

    override fun onViewCreated() {
        super.onViewCreated()
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mPuzzleItem?.text = s.toString()
            }
        })
    }

    override fun onContentSizeChanged(item: DiaryItem?, size: Size) {
        super.onContentSizeChanged(item, size)
        item ?: return
        val view = textView
        // Like the editor's text: the size in px is the container width over fontSize.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.width() / if (item.fontSize == 0f) 18f else item.fontSize)
        view.setTextColor(EditorUtils.parserColor(item.color, Color.BLACK))
        view.gravity = when (item.horizonAlign) {
            "left" -> Gravity.START or Gravity.CENTER_VERTICAL
            "right" -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.CENTER
        }
        view.filters = if (item.limited > 0) arrayOf(InputFilter.LengthFilter(item.limited)) else arrayOf()
        if (view.text.toString() != (item.text ?: "")) {
            view.setText(item.text)
        }
        view.isEnabled = hasEditable()
        view.isFocusable = hasEditable()
        view.isFocusableInTouchMode = hasEditable()
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: android.graphics.Rect?): Boolean {
        return textView.requestFocus(direction, previouslyFocusedRect)
    }
}
