/*
 * Image view that draws everything with bitmap filtering and anti-aliasing turned on, so scaled or
 * rotated images look smoother; subclasses such as OverturnDraweeView inherit this.
 */
package com.tellario.android.ui.widget.fresco

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * @Description 绘制时开启位图过滤与抗锯齿
 */
open class KeepDraweeView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val mDrawFilter =
        PaintFlagsDrawFilter( 0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    override fun draw(canvas: Canvas) {
        // Set in draw rather than onDraw so the background, the content and the foreground are all
        // drawn through the filter.
        canvas.drawFilter = mDrawFilter
        super.draw(canvas)
    }
}
