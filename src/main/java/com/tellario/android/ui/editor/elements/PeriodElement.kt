/*
 * Shows a period tag. Its two texts are made once in initSubView and then refilled by
 * setPeriodData each time the item is restored or the element's time changes. setPeriodData builds
 * a single Period from the tag's stored data and asks PeriodUtils for that day's status and for
 * the next start. It then sets the event text's string and background and the date text. Positions
 * and text sizes are set twice: from the default element size when the views are made, and from
 * the view's height each time SpecialElement restores the layout bounds. The views are nullable
 * fields used with !!, so initSubView has to run before the other overrides.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.model.diary.Period
import com.tellario.android.ui.editor.utils.EditorUtils
import com.tellario.android.ui.widget.text.FontTextView
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.PeriodUtils
import com.lannovo.girldiary.R
import java.util.Date
import kotlin.math.roundToInt

/**
 * Period tag: the status on the element's day (menses, crisis or safe) and the date the next
 * period starts (MM.dd), over the tag's image. The period comes from specialTagData (start date
 * in seconds, period and cycle in days).
 */
class PeriodElement : SpecialElement {
    private var mEventText: TextView? = null
    private var mDateText: TextView? = null
    private var mEventParams: FrameLayout.LayoutParams? = null
    private var mDateParams: FrameLayout.LayoutParams? = null

    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    override fun initSubView(context: Context) {
        super.initSubView(context)
        // Offsets are fractions of a 350-unit tag.
        mEventParams = FrameLayout.LayoutParams(EditorUtils.dp2px(resources, 75f), EditorUtils.dp2px(resources, 31f))
        // elementSize is datumSize times 0.4. For example, 1000 px gives 400, so the event text
        // starts 149 px down (400*130/350 = 148.6, rounded) and 206 px across.
        mEventParams!!.topMargin = (elementSize * 130 / 350).roundToInt()
        mEventParams!!.leftMargin = (elementSize * 180 / 350).roundToInt()
        mEventText = TextView(context)
        mEventText!!.gravity = Gravity.CENTER
        mEventText!!.setTextColor(ContextCompat.getColor(context, R.color.special_tag_text))
        mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        addSubView(mEventText!!, mEventParams!!)

        mDateParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        mDateParams!!.topMargin = (elementSize * 195 / 350).roundToInt()
        mDateParams!!.leftMargin = (elementSize * 210 / 350).roundToInt()
        mDateText = FontTextView(context)
        mDateText!!.setTextColor(ContextCompat.getColor(context, R.color.special_tag_text))
        mDateText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)
        addSubView(mDateText!!, mDateParams!!)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        setPeriodData(diaryItem)
    }

    override fun onElementTimeMillisChanged(elementTimeMillis: Long) {
        super.onElementTimeMillisChanged(elementTimeMillis)
        // Both the status and the next date depend on the day, so they are worked out again for
        // the new time.
        setPeriodData(elementData)
    }

    private fun setPeriodData(item: DiaryItem?) {
        // Without period data, both texts keep whatever they showed before.
        val data = item?.specialTagData ?: return
        val period = Period()
        period.setCyclePeriod(data.cycle)
        period.setDurationPeriod(data.period)
        period.startPeriodInS = data.date
        // The status is that of the element's own day, with this one period.
        when (PeriodUtils.getPeriodStatus(Date(elementTimeMillis), listOf(period))) {
            "menses" -> {
                // Menses shows its text with no background image.
                mEventText!!.setBackgroundResource(0)
                mEventText!!.setText(R.string.period_menses)
            }
            "crisis", "ovulatoryDay" -> {
                // An ovulatory day is shown the same way as the crisis days.
                mEventText!!.setBackgroundResource(R.mipmap.period_crisis)
                mEventText!!.setText(R.string.period_crisis)
            }
            else -> {
                // Any other status, including one not listed above, counts as safe.
                mEventText!!.setBackgroundResource(R.mipmap.period_safe)
                mEventText!!.setText(R.string.period_safe)
            }
        }
        // next is used as milliseconds, as Date takes it, and shown as two-digit month then day:
        // month 5, day 3 gives 05.03.
        val next = PeriodUtils.getNextPeriodMensesTime(elementTimeMillis, period)
        mDateText!!.text = DateUtils.format(Date(next), "MM.dd")
    }

    override fun setSubviewSize(w: Int, h: Int) {
        super.setSubviewSize(w, h)
        // Both offsets follow the height, so the texts keep their place on the tag when resized.
        mEventParams!!.topMargin = elementParams.height * 75 / 350
        mEventParams!!.leftMargin = elementParams.height * 180 / 350
        mEventText!!.layoutParams = mEventParams!!
        mDateParams!!.topMargin = elementParams.height * 135 / 350
        mDateParams!!.leftMargin = elementParams.height * 210 / 350
        mDateText!!.layoutParams = mDateParams!!
        // Text sizes scale by the view height over the stored height in pixels
        // (dataHeight*datumSize). A stored 0.4 of a 1000 px datum is 400 px, so a 600 px view
        // gives 15*600/400 = 22.5sp and 37.5sp. With a stored height of 0 the sizes are left
        // unchanged rather than divided by zero.
        val dataHeight = elementData.height
        if (dataHeight > 0) {
            mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, elementParams.height * 15 / (dataHeight * datumSize))
            mDateText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, elementParams.height * 25 / (dataHeight * datumSize))
        }
    }
}
