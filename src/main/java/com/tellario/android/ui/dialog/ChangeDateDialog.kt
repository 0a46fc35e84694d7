/*
 * A date-picking dialog that shows the chosen day as a two-line label and reports a changed date
 * when confirmed. Init inflates the layout, registers the dialog as the picker's pick listener,
 * and seeds both the picker and the label with the current time. show(String) parses the text into
 * mCurrentDate, brings the picker and label in line with it, then shows the dialog. On confirm,
 * the picker's time is compared with mCurrentDate, and the listener is called only when they
 * differ.
 */
package com.tellario.android.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.tellario.android.ui.widget.date.DatePicker
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R

import java.util.Date

class ChangeDateDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.PromptDialog) : Dialog(context, theme), DatePicker.OnDatePickLisenter, View.OnClickListener {
    private val mDateView: TextView
    private val mDatePicker: DatePicker
    private var mOnChangedDateListener: OnChangedDateListener? = null
    /**
     * Baseline for the confirm comparison; it is replaced on each show(String) call.
     */
    private var mCurrentDate: Long = System.currentTimeMillis()

    interface OnChangedDateListener {
        fun onDateChanged(oldDate: Date, newDate: Long)
    }

    init {
        setContentView(R.layout.layout_dialog_change_date)
        mDateView = findViewById<View>(R.id.date) as TextView
        mDatePicker = findViewById<View>(R.id.date_picker) as DatePicker
        mDatePicker.setOnDatePickListener(this)
        // Keeps the selectable years at or after the Unix epoch year.
        mDatePicker.setYearPickerMin(1970)
        mDatePicker.setData(mCurrentDate)
        // Fills the label at once instead of waiting for the first pick.
        onPickDate(mCurrentDate)
        findViewById<View>(R.id.dialog_btn_confirm)!!.setOnClickListener(this)
        findViewById<View>(R.id.dialog_btn_close)!!.setOnClickListener(this)
    }

    fun setOnChangedDateListener(onChangedDateListener: OnChangedDateListener?) {
        mOnChangedDateListener = onChangedDateListener
    }

    fun show(showDate: String) {
        // A parse or show failure is only printed, so the dialog does not appear and the earlier
        // date state may already have changed.
        try {
            mCurrentDate = DateUtils.parserShowDate(showDate)
            mDatePicker.setData(mCurrentDate)
            onPickDate(mCurrentDate)
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions from super.dismiss are printed rather than thrown.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPickDate(date: Long) {
        // The label holds the year/month/day on its first line and the weekday name on its second.
        mDateView.text = DateUtils.format(date, "yyyy/MM/dd\nEEEE")
    }

    override fun onClick(v: View) {
        if (v.id == R.id.dialog_btn_confirm) {
            val newDate = mDatePicker.timeInMillis
            // With an unchanged date or no listener set, confirm just closes the dialog.
            if (mCurrentDate != newDate && mOnChangedDateListener != null) {
                val oldDate = mDatePicker.getData()
                mOnChangedDateListener!!.onDateChanged(oldDate.time, newDate)
            }
            dismiss()
        } else if (v.id == R.id.dialog_btn_close) {
            dismiss()
        }
    }
}
