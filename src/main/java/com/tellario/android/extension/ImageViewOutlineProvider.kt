/*
 * Supplies a rounded-rectangle outline for clipping, using the view's current size and falling
 * back to the constructor's width and height only when the view is null.
 */
package com.tellario.android.extension

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ImageViewOutlineProvider constructor(
    private val width: Int,
    private val height: Int,
    private val cornersInPx: Float
) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setRoundRect(
            0,
            0,
            view?.width ?: width,
            view?.height ?: height,
            cornersInPx
        )
    }

}
