/*
 * Shows a countdown inside a special element: an event line reading "距离 <name> 还有" above a larger
 * count of days left until a stored date. initSubView creates both text views, each with its own
 * FrameLayout params. restoreElementData, handDiaryItem and setSubviewSize later move them by
 * rewriting topMargin as a fraction of the element height on a 350 base and reassigning the
 * params. restoreElementData positions and colors the text according to the item's imageSign, then
 * fills it in. onElementTimeMillisChanged recomputes the day count whenever the element's time
 * changes. The !! accesses assume initSubView has run before any other method here.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellario.android.component.Res
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.text.FontTextView
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import kotlin.math.roundToInt

/**
 * Description: 倒计时元素相关类
 */

class CountDownElement : SpecialElement {
    private var mEventText: TextView? = null
    /**
     * Each params object is kept so later steps can change its topMargin and hand the same
     * instance back to its text view.
     */
    private var mEventParams: FrameLayout.LayoutParams? = null
    private var mDateText: TextView? = null
    private var mDateParams: FrameLayout.LayoutParams? = null
    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    override fun initSubView(context: Context) {
        super.initSubView(context)
        mEventParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mEventParams!!.gravity = Gravity.CENTER_HORIZONTAL
        // The initial offsets are fractions of elementSize on a 350 base: with elementSize 700,
        // 96/350 gives 192 px and 147/350 gives 294 px.
        mEventParams!!.topMargin = (elementSize * 96 / 350f).roundToInt()
        mEventText = TextView(context)
        mEventText!!.setTextColor(Color.parseColor("#fd97ab"))
        mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        addSubView(mEventText!!, mEventParams!!)


        mDateParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDateParams!!.gravity = Gravity.CENTER_HORIZONTAL
        mDateParams!!.topMargin = (elementSize * 147 / 350f).roundToInt()

        mDateText = FontTextView(context)
        mDateText!!.setTextColor(ContextCompat.getColor(context,R.color.special_tag_text))
        mDateText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,25f)
        addSubView(mDateText!!, mDateParams!!)
    }


    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        handDiaryItem(diaryItem)

        setCountDownData(diaryItem)
    }

    private fun handDiaryItem(diaryItem: DiaryItem) {
        // Items with exactly this imageSign keep their colors and use the higher 55/130 layout;
        // every other item gets 83/195 margins and sepia text.
        if (diaryItem.imageSign == "f12808c810f65ec3a3a97e3c1e694b29") {
            setSubviewPosition(diaryItem)
            return
        }
        // This is Int arithmetic, so it truncates: a height of 500 gives 500*83/350 = 118.
        mEventParams!!.topMargin = elementParams.height * 83 / 350
        mEventText!!.setLayoutParams(mEventParams!!)
        mDateParams!!.topMargin = elementParams.height * 195 / 350
        mDateText!!.layoutParams = mDateParams!!
        mDateText!!.setTextColor(Res.getColor(R.color.sepia))
        mEventText!!.setTextColor(Res.getColor(R.color.sepia))
    }

    private fun setSubviewPosition(diaryItem: DiaryItem?) {
        // A missing or zero stored height leaves the margins from initSubView unchanged.
        if (diaryItem?.height == null || diaryItem.height == 0f) {
            return
        }
        mEventParams!!.topMargin = elementParams.height * 55 / 350
        mEventText!!.setLayoutParams(mEventParams!!)
        mDateParams!!.topMargin = elementParams.height * 130 / 350
        mDateText!!.layoutParams = mDateParams!!

    }

    private fun setCountDownData(diaryItem: DiaryItem?) {
        if (diaryItem?.specialTagData == null) {
            return
        }
        mEventText!!.text = "距离 " + diaryItem.specialTagData!!.valueString + " 还有"
        // DateUtils turns both the stored date and the element time into day counts, and the
        // difference is truncated to Int. A date on day 105 against an element on day 100 shows 5,
        // and a date already past gives a negative count.
        val day = (DateUtils.s2day(diaryItem.specialTagData!!.date) - DateUtils.millis2day(elementTimeMillis)).toInt()
        mDateText!!.text = day.toString() + " " + Res.getString(R.string.day)
    }


    override fun onElementTimeMillisChanged(elementTimeMillis: Long) {
        super.onElementTimeMillisChanged(elementTimeMillis)
        // The event line is rebuilt along with the day count, and nothing happens while no
        // specialTagData is present.
        setCountDownData(elementData)
    }

    override fun setSubviewSize(w: Int, h: Int) {
        super.setSubviewSize(w, h)
        // These margins overwrite the ones written by handDiaryItem and setSubviewPosition, so
        // whichever of them runs later decides the position.
        mEventParams!!.topMargin = elementParams.height * 60 / 350
        mEventText!!.layoutParams = mEventParams!!
        mDateParams!!.topMargin = elementParams.height * 147 / 350
        mDateText!!.layoutParams = mDateParams!!
        val dataHeight = elementData.height
        // This is skipped when no height is stored, which avoids dividing by zero. When
        // elementParams.height equals dataHeight*datumSize the sizes are 15sp and 25sp, and twice
        // that height doubles them.
        if (dataHeight > 0) {
            mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, elementParams.height * 15 / (dataHeight * datumSize))
            mDateText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, elementParams.height * 25 / (dataHeight * datumSize))
        }
    }

}
