/*
 * Draws a diary page as four stacked full-size renderers: a background, an element layer for
 * negative z-index items, a lace brush layer and an element layer for the rest. They are added in
 * that order, so later layers draw on top. The background fills the whole view, while the other
 * three are measured and placed inside the page margin. combineLayout feeds the diary into the
 * renderers. It runs whenever the size is non-empty, either on a size change or when a new diary
 * arrives, so data and size can come in either order.
 */
package com.tellario.android.ui.editor.component

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.tellario.android.model.diary.Diary
import com.tellario.android.model.material.Background
import com.tellario.android.ui.editor.render.background.BackgroundRender
import com.tellario.android.ui.editor.render.brush.LaceBrushRender
import com.tellario.android.ui.editor.render.elements.ElementsRender
import com.tellario.android.utils.Size

class BookComponent : Component<Diary> {

    /**
     * Last size from onSizeChanged; combineLayout is skipped while it is empty.
     */
    private val mBounds = Size()
    /**
     * Inset set by setPagerMargin; every layer except the background is placed inside it.
     */
    private val mMargin = Rect()
    private var mDiary: Diary? = null

    private var mDiaryBackground: BackgroundRender? = null
    private var mFixBackground: ElementsRender? = null
    private var mDiaryContainer: ElementsRender? = null

    private var mLaceBrushRender: LaceBrushRender? = null

    constructor(context: Context) : super(context) {
        initComponent(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initComponent(context)
    }

    override fun initComponent(context: Context) {
        super.initComponent(context)

        mDiaryBackground = BackgroundRender(context)
        // addViewInLayout adds the child without requesting a layout. Index -1 appends it, so the
        // order of these calls is the drawing order.
        addViewInLayout(mDiaryBackground, -1, genRenderLayoutParams())

        mFixBackground = ElementsRender(context)
        addViewInLayout(mFixBackground, -1, genRenderLayoutParams())

        mLaceBrushRender = LaceBrushRender(context)
        addViewInLayout(mLaceBrushRender, -1, genRenderLayoutParams())

        mDiaryContainer = ElementsRender(context)
        addViewInLayout(mDiaryContainer, -1, genRenderLayoutParams())
    }

    private fun genRenderLayoutParams(): FrameLayout.LayoutParams {
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        lp.gravity = Gravity.CENTER
        return lp
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // For example, a width of 1080 with 40 px margins on each side and no padding gives
        // datumWidth 1000.
        val datumWidth = width - mMargin.left - mMargin.right - paddingLeft - paddingRight
        val datumHeight = height - mMargin.top - mMargin.bottom - paddingTop - paddingBottom

        //需要参考坐标的都需要减去边距
        val datumWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(datumWidth, View.MeasureSpec.EXACTLY)
        val datumHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(datumHeight, View.MeasureSpec.EXACTLY)
        //日记容器
        mDiaryContainer!!.measure(datumWidthMeasureSpec, datumHeightMeasureSpec)
        mFixBackground!!.measure(datumWidthMeasureSpec, datumHeightMeasureSpec)
        mLaceBrushRender!!.measure(datumWidthMeasureSpec, datumHeightMeasureSpec)
        //背景不需要减去边距
        val overflowWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val overflowHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        mDiaryBackground!!.measure(overflowWidthMeasureSpec, overflowHeightMeasureSpec)

        // Always takes the full spec sizes, whatever the measure mode.
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The inner layers start at the margin's top-left corner and take their measured size from
        // there.
        mDiaryContainer!!.layout(mMargin.left, mMargin.top,
                mMargin.left + mDiaryContainer!!.measuredWidth,
                mMargin.top + mDiaryContainer!!.measuredHeight)

        mFixBackground!!.layout(mMargin.left, mMargin.top,
                mMargin.left + mFixBackground!!.measuredWidth,
                mMargin.top + mFixBackground!!.measuredHeight)

        mLaceBrushRender!!.layout(mMargin.left, mMargin.top,
                mMargin.left + mLaceBrushRender!!.measuredWidth,
                mMargin.top + mLaceBrushRender!!.measuredHeight)

        // The background is placed from the view's origin and covers it fully.
        mDiaryBackground!!.layout(0, 0,
                mDiaryBackground!!.measuredWidth,
                mDiaryBackground!!.measuredHeight)
    }

    @Synchronized
    private fun combineLayout() {
        // Both element layers are bracketed by begin/endRestoreElement; the end calls run in
        // either branch below.
        mDiaryContainer!!.beginRestoreElement()
        mFixBackground!!.beginRestoreElement()

        if (mDiary != null) {
            //设置参考尺寸
            mDiaryBackground!!.setDatumSize(mBounds.width.toFloat())
            mDiaryBackground!!.restoreRenderData(mDiary!!.diaryBg)

            mLaceBrushRender!!.setDatumSize((mBounds.width - mMargin.left - mMargin.right).toFloat())
            // An empty or null sys field switches the lace renderer to its compat version.
            mLaceBrushRender!!.setCompatVersion(TextUtils.isEmpty(mDiary!!.sys))
            mLaceBrushRender!!.restoreRenderData(mDiary!!.laces)

            if (mDiary!!.datas != null) {
                // Sorts the diary's own list in place, so elements are restored in its natural
                // order.
                mDiary!!.datas?.apply { sort() }

                //设置参考尺寸
                mDiaryContainer!!.datumSize = (mBounds.width - mMargin.left - mMargin.right).toFloat()
                mFixBackground!!.datumSize = (mBounds.width - mMargin.left - mMargin.right).toFloat()

                for (data in mDiary!!.datas!!) {
                    // Deleted elements stay in the data but are not rendered.
                    if (data.isDeleted) {
                        continue
                    }

                    // A negative zIndex goes to the fixed layer beneath the lace brush; zero and
                    // above go to the top container.
                    if (data.zIndex < 0) {
                        mFixBackground!!.restoreElement(data)
                    } else {
                        mDiaryContainer!!.restoreElement(data)
                    }
                }
            }
        } else {
            // Without a diary, the lace layer gets null and the background gets an empty one; the
            // element layers only get the begin/end pair.
            mLaceBrushRender!!.restoreRenderData(null)
            mDiaryBackground!!.restoreRenderData(Background.createEmptyBg())
        }

        mFixBackground!!.endRestoreElement()
        mDiaryContainer!!.endRestoreElement()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //设置大小
        mBounds.set(w, h)
        // Recombines on each non-empty size change, since every datum size comes from the width.
        if ( !mBounds.isEmpty ) {
            combineLayout()
        }
    }

    override fun restoreComponentData(diary: Diary) {
        mDiary = diary
        if ( !mBounds.isEmpty ) {
            combineLayout()
        }
    }

    fun setPagerMargin(rect: Rect?) {
        // Copies the rect into mMargin and re-measures, so the inner layers shrink to the new
        // inset.
        mMargin.set(rect!!)
        requestLayout()
    }


    override fun employComponentData(): Diary {
        // Returns a new, empty Diary rather than reading data back from the renderers.
        return Diary()
    }

}
