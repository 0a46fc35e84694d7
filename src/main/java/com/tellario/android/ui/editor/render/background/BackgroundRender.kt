/*
 * Draws a diary page background from a Background model as a colour fill plus three child views: a
 * body view covering the whole area, a head strip at the top and a foot strip pinned to the
 * bottom. The model holds all the state. requestDiaryBackground pushes its colour and image signs
 * into the children, onMeasure turns its head and foot rates into pixel heights using datumSize,
 * and onLayout places the strips. restoreRenderData swaps the model and refreshes, while
 * employRenderData hands it back. initRender must run before the first measure, because onMeasure
 * dereferences the model and children with !!.
 */
package com.tellario.android.ui.editor.render.background

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.tellario.android.model.material.Background
import com.tellario.android.ui.editor.EditorController
import com.tellario.android.ui.editor.render.Render
import com.tellario.android.utils.ColorUtils
import com.lannovo.girldiary.R

class BackgroundRender : Render<Background> {
    constructor(context: Context) : super(context) {
        // Each constructor calls initRender in its body, after this class's property initializers
        // have run, so mBackground already exists when it is installed.
        initRender(context)
    }

    constructor(context: Context, datumSize: Float) : super(context, datumSize) {
        initRender(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initRender(context)
    }

    constructor(context: Context, attrs: AttributeSet?, datumSize: Float) : super(context, attrs, datumSize) {
        initRender(context)
    }

    /** 背景笔记内容 */
    private var mDiaryBackground: Background? = null

    /** 背景颜色 */
    private val mBackground = ColorDrawable()

    //全局背景
    private var mBodyBackgroundView: DiaryBackgroundBodyView? = null

    /** 头背景图 */
    private var mTopBackgroundView: DiaryBackgroundTatterView? = null

    /** 尾背景图 */
    private var mBottomBackgroundView: DiaryBackgroundTatterView? = null


    override fun initRender(context: Context) {
        // Starts from the default model so onMeasure has one before any restoreRenderData call.
        mDiaryBackground = onMakeDefBackground()

        mBodyBackgroundView = DiaryBackgroundBodyView(context)
        // Children are added as body, head, foot, so both strips draw over the body.
        super.addView(mBodyBackgroundView)

        mTopBackgroundView = DiaryBackgroundTatterView(context)
        super.addView(mTopBackgroundView)

        mBottomBackgroundView = DiaryBackgroundTatterView(context)
        super.addView(mBottomBackgroundView)

        // The colour fill sits behind all children; requestDiaryBackground later recolours this
        // same drawable instead of replacing it.
        setBackground(mBackground)

        requestDiaryBackground()
    }

    protected fun onMakeDefBackground():Background {
       return Background.createDefaultBg()
    }

    override fun hasContainsContent(): Boolean {
        return mDiaryBackground != null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        var th = 0
        // The head gets height only with both a non-zero rate and an image sign; for example,
        // datumSize 1000 and headRate 0.15 give th = 150, otherwise th stays 0 and the strip
        // collapses.
        if (mDiaryBackground!!.headRate != 0f && !TextUtils.isEmpty(mDiaryBackground!!.headImageSign)) {
            th = (datumSize * mDiaryBackground!!.headRate).toInt()
        }
        mTopBackgroundView!!.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(th, MeasureSpec.EXACTLY))

        var fh = 0
        if (mDiaryBackground!!.footRate != 0f && !TextUtils.isEmpty(mDiaryBackground!!.footImageSign)) {
            fh = (datumSize * mDiaryBackground!!.footRate).toInt()
        }
        mBottomBackgroundView!!.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fh, MeasureSpec.EXACTLY))

        // The body always takes the full given size, so the strips overlap it rather than shrink
        // it.
        mBodyBackgroundView!!.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))

        setMeasuredDimension(w, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mBodyBackgroundView?.run body@{
            layout(0,0,measuredWidth,measuredHeight)

            // 尾背景图贴在全局背景底部
            mBottomBackgroundView?.run {
                // Pinned to the body's bottom edge: with a body 1200 high and a foot 100 high the
                // strip spans 1100 to 1200.
                layout(0,this@body.bottom - measuredHeight,this@body.measuredWidth,this@body.bottom)
            }
        }

        mTopBackgroundView?.run {
            layout(0,0,measuredWidth,measuredHeight)
        }
    }

    override fun onDatumSizeChanged(datumSize: Float) {
        super.onDatumSizeChanged(datumSize)

        // Strip heights are products of datumSize, so a new datum size needs a fresh measure pass.
        requestLayout()
    }

    protected fun requestDiaryBackground() {
        val topBackgroundView = mTopBackgroundView
        if (mDiaryBackground?.headRate != 0f && !TextUtils.isEmpty(mDiaryBackground?.headImageSign)) {
            topBackgroundView?.setImageSign(mDiaryBackground?.headImageSign)
        } else {
            topBackgroundView?.reset()
        }

        // White is the fallback passed to the colour parser.
        val c = ColorUtils.parserColor(mDiaryBackground?.backgroundColor, Color.WHITE)
        mBackground.color = c

        mBodyBackgroundView?.run {
            // Clearing first drops the previous body image, so a model with neither the default
            // flag nor a body sign leaves the body empty.
            reset()

            if (mDiaryBackground?.isDefaultBackground() == true) {
                setBackgroundResource(R.drawable.diary_bg_color_lines)
            } else if (!TextUtils.isEmpty(mDiaryBackground?.bodyImageSign)) {
                setImageSign(mDiaryBackground!!.bodyImageSign)
            }
        }

        // Same rule as the head: the foot image loads only with a non-zero rate and a non-empty
        // sign, otherwise the old foot image is cleared.
        if (mDiaryBackground?.footRate != 0f && !TextUtils.isEmpty(mDiaryBackground?.footImageSign)) {
            mBottomBackgroundView?.setImageSign(mDiaryBackground!!.footImageSign)
        } else {
            mBottomBackgroundView?.reset()
        }
    }

    override fun restoreRenderData(background: Background?) {
        val b = background ?: onMakeDefBackground()
        // Null maps to a default model; the comparison is by reference, so passing the current
        // instance is a no-op and does not mark the editor modified.
        if (mDiaryBackground === b) return

        mDiaryBackground = b
        requestDiaryBackground()
        EditorController.isModify = true
    }

    override fun employRenderData(): Background {
        // mDiaryBackground is only ever assigned non-null values, in initRender and
        // restoreRenderData.
        return mDiaryBackground!!
    }

}
