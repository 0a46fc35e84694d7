/*
 * Draws its image with bitmap filtering and anti-aliasing, and can rotate itself with an animation
 * around a pivot read from a dimension resource. The pivot lives in the companion, so every
 * instance shares it once it has been read.
 */
package com.tellario.android.ui.widget.fresco

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.tellario.android.extension.setImageUri
import com.lannovo.girldiary.R
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.view.ViewHelper

/**
 * @Description 可旋转任意角度的图片控件；
 */
class CustomDraweeView : AppCompatImageView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    companion object {
        // Zero means the pivot has not been read yet; setRotationBySelf fills it in and later
        // calls reuse it.
        protected var mPivot = 0
    }

    override fun onDraw(canvas: Canvas) {

        // Exceptions thrown while drawing are printed and swallowed instead of reaching the view
        // system.
        try {
            canvas.drawFilter = mSetfil
            super.onDraw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val mSetfil: PaintFlagsDrawFilter =
        PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    // The cast makes the call resolve to the ImageView extension instead of this member
    fun setImageUri(uri: Uri) = (this as ImageView).setImageUri(uri)

    fun setRotationBySelf(rotation: Int) {
        if (mPivot == 0) mPivot =
            resources.getDimensionPixelSize(R.dimen.all_diary_img_size)
        ViewHelper.setPivotX(this, mPivot.toFloat())
        ViewHelper.setPivotY(this, mPivot.toFloat())

        // The animation starts from 0 each time, so calling setRotationBySelf(90) twice replays 0
        // to 90 rather than reaching 180.
        ObjectAnimator.ofFloat(this, "rotation", 0f, rotation.toFloat()).start()
    }
}
