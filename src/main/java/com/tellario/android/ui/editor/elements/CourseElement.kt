/*
 * Shows a course-timetable entry: a LinearLayout holding a number line and an event line, placed
 * at a topMargin that is a fraction of the element size on a 350 base. initSubView builds the
 * views. restoreElementData moves the layout up for non-square items and fills the text from
 * specialTagData. According to the item's imageSign, it uses either a vertical ordinal label built
 * from two strings around a Chinese numeral, or the raw number beside the event text.
 * setSubviewSize places the layout again and scales both text sizes with the element's current
 * height.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.text.FontTextView
import com.tellario.android.utils.DensityUtils
import com.lannovo.girldiary.R

/**
 * Description: 课程表元素
 */

class CourseElement : SpecialElement {
    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    private var mLayout: LinearLayout? = null
    private var mLayoutParams: FrameLayout.LayoutParams? = null
    private var mNumberText: TextView? = null
    private var mEventText: TextView? = null


    companion object {
        /**
         * This lookup is kept in the companion, so all instances share it; it only has entries for
         * 1 to 10.
         */
        var mSections = SparseArray<String>().apply {
            put(1, "一")
            put(2, "二")
            put(3, "三")
            put(4, "四")
            put(5, "五")
            put(6, "六")
            put(7, "七")
            put(8, "八")
            put(9, "九")
            put(10,"十")
        }
    }


    override fun initSubView(context: Context) {
        super.initSubView(context)
        mLayout = LinearLayout(getContext())
        mLayout!!.gravity = Gravity.CENTER_VERTICAL
        mLayout!!.orientation = LinearLayout.VERTICAL
        mLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        mLayoutParams!!.gravity = Gravity.CENTER_HORIZONTAL
        // elementSize * 146 / 350 is a Float, so Math.round returns an Int; an elementSize of 700
        // gives 292.
        mLayoutParams!!.topMargin = Math.round(elementSize * 146 / 350)
        addSubView(mLayout!!, mLayoutParams!!)

        // Both text views share this one params instance, so both are centered horizontally within
        // the layout.
        val textLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL

        mNumberText = FontTextView(getContext())
        mNumberText!!.setGravity(Gravity.CENTER)
        mNumberText!!.setTextColor(Color.WHITE)
        mNumberText!!.setPadding(0, DensityUtils.dp2px(resources,3f),0,0)
        mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
        mLayout!!.addView(mNumberText, textLayoutParams)

        mEventText = TextView(getContext())
        mEventText!!.setGravity(Gravity.CENTER)
        mEventText!!.setTextColor(Color.WHITE)
        mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f)
        mLayout!!.addView(mEventText, textLayoutParams)
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        // Only items whose height differs from their width move the layout to 110/350 of the
        // height; square items keep the initial margin.
        if (diaryItem.height != diaryItem.width) {
            setSubviewPosition(diaryItem)
        }
        setCourseData(diaryItem)
    }

    private fun setSubviewPosition(mDiaryItem: DiaryItem?) {
        if (mDiaryItem?.height == null || mDiaryItem.height == 0f) {
            return
        }
        mLayoutParams!!.topMargin = elementParams.height * 110 / 350
        mLayout!!.setLayoutParams(mLayoutParams!!)

    }

    private fun setCourseData(mDiaryItem: DiaryItem?) {
        if (mDiaryItem?.specialTagData == null) {
            return
        }
        mEventText!!.text = mDiaryItem.specialTagData!!.valueString
        // Items with exactly this imageSign keep the vertical layout and show an ordinal label;
        // all others switch to a horizontal row with the plain number.
        if (mDiaryItem.imageSign == "4bfb5ae36bd80108676f2c4c15f2972d") {
            // Values 1 to 10 become a Chinese numeral; any other value falls back to its decimal
            // digits, so 12 shows "12".
            val section = mSections.get(mDiaryItem.specialTagData!!.valueInt, mDiaryItem.specialTagData!!.valueInt.toString())
            // The label is the article string, then the section, then the festival string, all
            // concatenated in that order.
            mNumberText!!.text = context.getString(R.string.article)+section+context.getString(R.string.festival)
            return
        }else{
            // The orientation is set on this view instance and is not set back to vertical
            // anywhere in this method.
            mLayout!!.orientation = LinearLayout.HORIZONTAL
        }

        mNumberText!!.text = mDiaryItem.specialTagData!!.valueInt.toString()
    }


    public override fun setSubviewSize(w: Int, h: Int) {
        super.setSubviewSize(w, h)
        // A height of 350 gives a 70 px margin, which replaces any margin set by
        // setSubviewPosition.
        mLayoutParams!!.topMargin = elementParams.height * 70 / 350
        mLayout!!.setLayoutParams(mLayoutParams!!)
        val dataHeight = elementData.height
        if (dataHeight > 0) {
            // Text scales with current height over stored height: at the stored height the sizes
            // are 35sp and 25sp.
            mEventText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, (35 * elementParams.height / (elementData.height * datumSize)))
            mNumberText!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * elementParams.height / (elementData.height * datumSize)))
        }
    }

}
