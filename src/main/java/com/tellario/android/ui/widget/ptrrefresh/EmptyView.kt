/*
 * Shows an icon and a message for an empty list. An optional click action runs when the whole view
 * is tapped. Every constructor inflates the same layout into this view.
 */
package com.tellario.android.ui.widget.ptrrefresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.tellario.android.component.Res
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.IncludeEmptyLayoutBinding

class EmptyView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding = IncludeEmptyLayoutBinding.bind(LayoutInflater.from(context).inflate(R.layout.include_empty_layout, this, true))

    fun setIcon(iconId: Int) {
        binding.viewEmptyIcon.setImageResource(iconId)
    }

    fun setTextAndAction(textId: Int, action: (() -> Unit)? = null) {
        setTextAndAction(Res.getString(textId), action)
    }

    /**
     * 空数据显示
     */
    fun setTextAndAction(text: CharSequence, action: (() -> Unit)? = null) {
        binding.viewEmptyText.text = text
        // Clearing the listener when no action is given stops an earlier action from still firing
        // after the message changes.
        if (action != null) {
            setOnClickListener {
                action()
            }
        } else {
            setOnClickListener(null)
        }
    }
}
