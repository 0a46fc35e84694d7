package com.tellario.android.ui.editor.elements

import android.content.Context
import android.util.AttributeSet

/**
 * A sticker (paster) on the page: an image found by its imageSign, moved, scaled and rotated in
 * the frame, without the photo's change-image action.
 */
open class StickerElement : ImageElement {

    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    override fun getDefaultElementSize(): Float {
        return 0.4f
    }

    override fun getFrameMode(): Int {
        return 0
    }

    override fun getFrameTipText(): String {
        return resources.getString(com.lannovo.girldiary.R.string.double_tap_edit)
    }
}
