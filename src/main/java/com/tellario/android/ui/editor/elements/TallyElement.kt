/*
 * Shows a tally entry as a horizontal row of a label and an amount inside the element's sub-view
 * area. initSubView builds the row and both sepia text views. restoreElementData hands the diary
 * item to handDiaryItem, which restyles and moves the row for income or payout tags, repositions
 * it for two image signs, and then writes the text. Every view field is created in initSubView and
 * later dereferenced with !!, so initSubView must run before any restore.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tellario.android.component.Res
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.text.FontTextView
import com.lannovo.girldiary.R

class TallyElement : SpecialElement {

    /**
     * One params object is given to both text views, so with weight 1 each takes half the row
     * until handDiaryItem replaces them.
     */
    private var mNumberLayoutParams: LinearLayout.LayoutParams? = null
    private var mLayoutParams: FrameLayout.LayoutParams? = null

    private var mLayout: LinearLayout? = null
    private var mEventText: TextView? = null
    private var mNumberText: TextView? = null

    constructor(context: Context, datum: Float) : super(context, datum)
    constructor(context: Context, attrs: AttributeSet, datum: Float) : super(context, attrs, datum)

    override fun initSubView(context: Context) {
        super.initSubView(context)

        mLayout = LinearLayout(this.context)
        mLayout!!.gravity = Gravity.CENTER_VERTICAL
        mLayout!!.orientation = LinearLayout.HORIZONTAL

        // The row is the full element size wide and 100/350 of it tall, so an element size of 700
        // gives a 700 by 200 row.
        mLayoutParams =
            FrameLayout.LayoutParams(
                Math.round(getElementSize()),
                Math.round(getElementSize() * 100 / 350)
            )
        // A top margin of 175/350 starts the row halfway down, at 350 for an element size of 700.
        mLayoutParams!!.topMargin = Math.round(getElementSize() * 175 / 350)

        addSubView(mLayout, mLayoutParams)

        mNumberLayoutParams =
            LinearLayout.LayoutParams(
                0,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        mNumberLayoutParams!!.weight = 1F

        mEventText = TextView(this.context)
        mEventText!!.gravity = Gravity.CENTER
        mEventText!!.setTextColor(ContextCompat.getColor(context, R.color.sepia))
        mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mLayout!!.addView(mEventText, mNumberLayoutParams)

        mNumberText = FontTextView(this.context)
        mNumberText!!.gravity = Gravity.CENTER
        mNumberText!!.setTextColor(ContextCompat.getColor(context, R.color.sepia))
        mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        mLayout!!.addView(mNumberText, mNumberLayoutParams)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)

        handDiaryItem(diaryItem)
    }

    /**
     * Income items get 11 sp and 14 sp white text in two columns 130/350 of the element size wide,
     * with the label indented by 35/350. Payout items get a new row 80/350 tall and an amount
     * column weighted 1.1. Other items keep the initSubView layout, but the image-sign check and
     * the text update still run for them.
     */
    private fun handDiaryItem(item: DiaryItem) {
        if (item.isIncomeTag) {
            mLayoutParams!!.topMargin = Math.round(getElementSize() * 180 / 350)

            mLayout!!.layoutParams = mLayoutParams!!

            mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            mEventText!!.setTextColor(Color.WHITE)
            mNumberText!!.setTextColor(Color.WHITE)

            mEventText!!.gravity = Gravity.CENTER
            mNumberText!!.gravity = Gravity.CENTER

            var rLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )

            rLayoutParams.width = Math.round(getElementSize() * 130 / 350)
            rLayoutParams.leftMargin = Math.round(getElementSize() * 35 / 350)
            rLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT

            mEventText!!.layoutParams = rLayoutParams

            rLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            rLayoutParams.width = Math.round(getElementSize() * 130 / 350)
            rLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT

            mNumberText!!.layoutParams = rLayoutParams
        } else if (item.isPayOutTag) {
            mLayoutParams = FrameLayout.LayoutParams(
                Math.round(getElementSize()),
                Math.round(getElementSize() * 80 / 350)
            )
            mLayoutParams!!.topMargin = Math.round(getElementSize() * 130 / 350)
            mLayoutParams!!.leftMargin = Math.round(getElementSize() * 40 / 350)

            mLayout!!.layoutParams = mLayoutParams!!

            mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            // The label's params were set earlier in this class as LinearLayout params, either the
            // shared weight-1 object or the income params, so this cast holds.
            val eRparams = mEventText!!.layoutParams as LinearLayout.LayoutParams
            mLayoutParams!!.leftMargin = Math.round(getElementSize() * 20 / 350)
            eRparams.leftMargin = mLayoutParams!!.leftMargin
            mEventText!!.layoutParams = eRparams

            val rLayoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Weight 1.1 against the label's weight 1 gives the amount slightly more than half the
            // row.
            rLayoutParams.weight = 1.1f
            mNumberText!!.layoutParams = rLayoutParams
        }
        if ("e6d58f0a2c13ceec23700391f4ce02ca" == item.imageSign || "4dd7d1d33a7886ef3514ab2c23beb706" == item.imageSign) {
            setSubviewPosition(item)
        }
        setTallyData(item)
    }

    /**
     * The top margin becomes 155/350 of the item height times datumSize, so a height of 0.5 with a
     * datumSize of 700 gives 155. A null item or a height of exactly 0 leaves the margin as
     * handDiaryItem set it.
     */
    private fun setSubviewPosition(mDiaryItem: DiaryItem?) {
        if (null == mDiaryItem) {
            return
        }
        if (0f == mDiaryItem.height) {
            return
        }
        mLayoutParams!!.topMargin = (mDiaryItem.height * datumSize * 155 / 350).toInt()
        mLayout!!.layoutParams = mLayoutParams!!
    }

    /**
     * The amount is valueInt, a dot, decimal and the R.string.yuan text, so valueInt 12 with
     * decimal 50 reads 12.50 followed by that text. A null item or null specialTagData leaves both
     * views unchanged.
     */
    private fun setTallyData(mDiaryItem: DiaryItem?) {
        if (null == mDiaryItem) {
            return
        }
        if (null != mDiaryItem.specialTagData) {
            if (null != mEventText) {
                mEventText!!.text = mDiaryItem.specialTagData!!.valueString
            }
            if (null != mNumberText) {
                mNumberText!!.text =
                    mDiaryItem.specialTagData!!.valueInt.toString() + "." + mDiaryItem.specialTagData!!.decimal + Res.getString(R.string.yuan)
            }
        }
    }
}
