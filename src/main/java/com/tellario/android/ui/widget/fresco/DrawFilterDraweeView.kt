/*
 * Adds no behaviour of its own: each of the three constructors only forwards its arguments to
 * AppCompatImageView, so it draws like a plain image view.
 */
package com.tellario.android.ui.widget.fresco

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class DrawFilterDraweeView : AppCompatImageView {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

}
