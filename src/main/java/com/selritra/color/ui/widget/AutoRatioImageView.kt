/*
 * Image view whose measured size follows a ratio held by a RatioLayoutDelegate built from its XML
 * attributes. onMeasure hands the incoming specs to the delegate, takes back the specs it computes
 * and passes those to the normal image measurement. setDelegateMeasuredDimension lets the delegate
 * set the final size through the protected setMeasuredDimension.
 */
package com.selritra.color.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import net.evtatec.widget.ratiolayout.RatioDatumMode
import net.evtatec.widget.ratiolayout.RatioLayoutDelegate
import net.evtatec.widget.ratiolayout.RatioMeasureDelegate

class AutoRatioImageView : AppCompatImageView, RatioMeasureDelegate {

    private var mRatioLayoutDelegate: RatioLayoutDelegate<*>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mRatioLayoutDelegate = RatioLayoutDelegate.obtain(this, attrs)
    }

    /**
     * The delegate keeps the ratio and lays the view out again.
     */
    override fun setRatio(mode: RatioDatumMode, datumWidth: Float, datumHeight: Float) {
        mRatioLayoutDelegate?.setRatio(mode, datumWidth, datumHeight)
    }

    override fun setDelegateMeasuredDimension(measuredWidth: Int, measuredHeight: Int) {
        setMeasuredDimension( measuredWidth, measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a delegate, the original specs reach super.onMeasure unchanged.
        var xSpec = widthMeasureSpec
        var ySpec = heightMeasureSpec
        mRatioLayoutDelegate?.let {
            it.onMeasure(xSpec, ySpec)
            xSpec = it.widthMeasureSpec
            ySpec = it.heightMeasureSpec
        }
         super.onMeasure(xSpec, ySpec)
    }
}
