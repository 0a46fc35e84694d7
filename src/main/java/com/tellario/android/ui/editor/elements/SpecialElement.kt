package com.tellario.android.ui.editor.elements

import android.content.Context
import android.util.AttributeSet

/**
 * A special tag (count down, counting, period, weight, course, tally): a sticker with texts laid
 * over it. Subclasses place their texts from elementSize in initSubView, and again from the
 * element's height in setSubviewSize each time the layout bounds are restored.
 */
open class SpecialElement : StickerElement {

    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    /**
     * The side of the tag in pixels before it has data: the default size share of datumSize.
     */
    open fun getElementSize(): Float {
        return datumSize * getDefaultElementSize()
    }

    /**
     * Called with the element view's new size (pixels) after the bounds are restored.
     */
    open fun setSubviewSize(w: Int, h: Int) {
    }

    override fun restoreLayoutBounds(scale: Float, x: Float, y: Float, width: Float, height: Float) {
        super.restoreLayoutBounds(scale, x, y, width, height)
        setSubviewSize(Math.round(width), Math.round(height))
    }
}
