/*
 * Adds mirroring to the filtered image view: an Orientation value decides whether onDraw flips the
 * content about the view's center horizontally, vertically or not at all. setOrientation and
 * toggleOrientation change that value and request a redraw.
 */
package com.tellario.android.ui.widget.fresco

import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import com.tellario.android.extension.setImageUri

/**
 * @Description 扩展画面翻转处理的KeepDraweeView
 */
open class OverturnDraweeView : KeepDraweeView {

    companion object {
        private const val TAG = "OverturnDraweeView"
    }

    /**
     * 定义水平和垂直的方向
     */
    enum class Orientation(val orientation: Int) {
        NORMAL(0),
        HORIZONTAL(1),
        VERTICAL(2);

        companion object {
            /**
             * Only 1 maps to HORIZONTAL; every other value, including 2, gives NORMAL.
             */
            fun convert(orientation: Int): Orientation {
                return if (orientation == HORIZONTAL.orientation) {
                    HORIZONTAL
                } else {
                    NORMAL
                }
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var mOrientation:Orientation = Orientation.NORMAL

    fun getOrientation():Orientation {
        return mOrientation
    }

    fun setOrientation(orientation: Orientation) {
        // Redraws only on a real change, so setting the same value twice does nothing.
        if (mOrientation != orientation) {
            this.mOrientation = orientation
            invalidate()
        }
    }

    /**
     * 切换画面的方向
     */
    fun toggleOrientation() {
        // Alternates between NORMAL and HORIZONTAL; from VERTICAL it goes to HORIZONTAL.
        setOrientation(if (mOrientation == Orientation.NORMAL) Orientation.HORIZONTAL else Orientation.NORMAL)
    }

    override fun onDraw(canvas: Canvas) {
        if (mOrientation == Orientation.NORMAL) {
            super.onDraw(canvas)
            return
        }
        val sx = if (mOrientation == Orientation.HORIZONTAL) -1f else 1f
        val sy = if (mOrientation == Orientation.VERTICAL) -1f else 1f
        // save and restore keep the flip from reaching whatever draw paints after onDraw, such as
        // the foreground.
        canvas.save()
        // Mirrors about the view center: with a width of 200, scale(-1, 1, 100, …) maps x 0 to 200
        // and x 200 to 0.
        canvas.scale(sx, sy, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }

    // The cast makes the call resolve to the ImageView extension instead of this member
    fun setImageUri(uri: Uri) = (this as ImageView).setImageUri(uri)
}
