/*
 * Shows a weight reading as one centred number in the element's sub-view, sized relative to
 * datumSize. initSubView creates the text view, and restoreElementData fills it from
 * specialTagData. For one image sign, the last two characters of the string are also drawn
 * smaller.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.text.FontTextView
import com.lannovo.girldiary.R

import kotlin.math.roundToInt

class WeightElement : SpecialElement {

    private var mNumberText: TextView? = null

    constructor(context: Context, datum: Float) : super(context, datum)
    constructor(context: Context, attrs: AttributeSet, datum: Float) : super(context, attrs, datum)

    override fun initSubView(context: Context) {
        super.initSubView(context)

        val mLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        mLayoutParams.topMargin = (getElementSize() * 60 / 375).roundToInt()

        mNumberText = FontTextView(context)
        mNumberText!!.gravity = Gravity.CENTER
        mNumberText!!.setTextColor(ContextCompat.getColor(context, R.color.sepia))
        mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)

        addSubView(mNumberText, mLayoutParams)
    }

    /**
     * The element size is 375/720 of datumSize, so a datumSize of 720 gives 375, and the 60/375
     * top margin in initSubView then comes out at 60 px.
     */
    override fun getElementSize(): Float {
        return datumSize * 375 / 720
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        setWeightData(diaryItem)
    }

    /**
     * valueInt is divided by 1000 before it is formatted with R.string.weight_unit, so 52300 is
     * passed as 52.3. Nothing changes when the item or its specialTagData is null.
     */
    private fun setWeightData(mDiaryItem: DiaryItem?) {
        if (null == mDiaryItem || null == mDiaryItem.specialTagData) {
            return
        }
        if ("28d80bd9f66b120890d08cd05201f760" == mDiaryItem.imageSign) {
            val showString = context.getString(
                R.string.weight_unit,
                mDiaryItem.specialTagData!!.valueInt / 1000f
            )
            val spannableString = SpannableString(showString)
            // This draws the final two characters of the formatted string at 0.8 of the normal
            // size.
            spannableString.setSpan(
                RelativeSizeSpan(0.8f),
                spannableString.length - 2,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            mNumberText!!.text = spannableString
        } else {
            mNumberText!!.text = context.getString(
                R.string.weight_unit,
                mDiaryItem.specialTagData!!.valueInt / 1000f
            )
        }
    }

}
