/*
 * Builds a title bar with a title and previous/next month buttons, whose clicks go to
 * calendarListener. Each constructor inflates the calendar layout into the bar and then wires both
 * buttons.
 */
package com.selritra.color.ui.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.LayoutColorCalendarBarBinding

class CalendarBar : AbsTitleBar {

    /**
     * The listener is read at click time, so it may be set after construction; while it is null,
     * month clicks do nothing.
     */
    var calendarListener: OnCalendarListener? = null
    /**
     * This binds to views already inflated into this bar, so it must first be read after the
     * inflate call, as every constructor does.
     */
    private val binding by lazy { LayoutColorCalendarBarBinding.bind(this) }

    override val titleText: TextView? by lazy { binding.titleText }

    override val menuContainer: LinearLayout by lazy { binding.titleMenuContainer }

    override val menuBack: MenuItem by lazy { binding.titleBack }

    constructor(context: Context) : super(context) {
        // The base constructor has returned but its posted setup has not run yet, so the title and
        // back views exist before that setup reads them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_calendar_bar, this, true)
        binding.calendarNextMonth.setOnClickListener {
            calendarListener?.onNextMonthClick(it)
        }
        binding.calendarPreMonth.setOnClickListener {
            calendarListener?.onPreMonthClick(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_calendar_bar, this, true)
        binding.calendarNextMonth.setOnClickListener {
            calendarListener?.onNextMonthClick(it)
        }
        binding.calendarPreMonth.setOnClickListener {
            calendarListener?.onPreMonthClick(it)
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_color_calendar_bar, this, true)
        binding.calendarNextMonth.setOnClickListener {
            calendarListener?.onNextMonthClick(it)
        }
        binding.calendarPreMonth.setOnClickListener {
            calendarListener?.onPreMonthClick(it)
        }
    }
}
