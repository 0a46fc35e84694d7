/*
 * Draws a two-slice donut chart of income against expense, with both totals written as text in the
 * ring's centre. Construction builds placeholder data with zero amounts, so the ring shows two
 * equal halves until setBillData supplies real figures. Each setBillData call stores the data,
 * copies the amounts into billIn and billOut, and rebuilds the slice list. onDraw lets the base
 * chart draw first and then paints the two labels from those stored amounts.
 */
package com.tellario.android.ui.widget.personal

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import com.tellario.android.component.Res
import com.tellario.android.model.personal.BillChartData
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.DensityUtils
import com.lannovo.girldiary.R
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import lecho.lib.hellocharts.view.PieChartView

class BillChartView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : PieChartView(context, attrs, defStyle) {
    private val billInColor = Res.getColor(R.color.color_chart_billin_color)
    private val billOutColor = Res.getColor(R.color.color_chart_billout_color)
    private val mTextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = DensityUtils.sp2px(resources, 12f).toFloat()
        val fontMetrics = fontMetrics
        // Half the text height minus the descent; adding this to a y coordinate puts that y at the
        // text's vertical middle rather than at its baseline.
        baselineShift = Math.round((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent)
    }
    private var mBillChartData: BillChartData? = null
    /**
     * Always this view itself, so initPCView configures the chart it is part of.
     */
    private val mPieChartView: PieChartView

    private var billIn = 0f
    private var billOut = 0f

    init {
        mPieChartView = this
        if (mBillChartData == null) {
            initFakeData()
        }
        initPCView()
        isInteractive = false
    }

    private fun initFakeData() {
        mBillChartData = BillChartData(DateUtils.format(System.currentTimeMillis(), "yyyyMMdd"), 0f, 0f)
    }

    private fun initPCView() {
        val values = mutableListOf<SliceValue>()
        billIn = mBillChartData!!.billin
        billOut = mBillChartData!!.billout

        val temp = billOut

        // With both amounts zero, two slices of 1 draw an evenly split ring instead of an empty
        // chart; amounts of 0 and 40 would instead give one slice filling the whole ring.
        if (billIn == 0f && temp == 0f) {
            values.add(SliceValue(1f, billInColor))
            values.add(SliceValue(1f, billOutColor))
        } else {
            values.add(SliceValue(billIn, billInColor))
            values.add(SliceValue(billOut, billOutColor))
        }

        val data = PieChartData(values).apply {
            setValueLabelBackgroundEnabled(false)
            setCenterCircleScale(0.65f)
            setHasLabels(false)
            setSlicesSpacing(DensityUtils.dp2px(resources, 1f))
            setHasCenterCircle(true)
        }
        mPieChartView.run {
            // The second argument turns off animation for the rotation.
            setChartRotation(270, false)
            pieChartData = data
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The save and restore pair keeps the canvas state the same for anything drawn after this
        // view.
        val save = canvas.save()

        val billInText = "收入：$billIn"
        val startXIn = width / 2f - mTextPaint.measureText(billInText) / 2
        // The income label sits one text size above the centre and the expense label one below;
        // with a height of 200 and a text size of 36, their middles fall at 64 and 136.
        val startYIn = height / 2f - mTextPaint.textSize + mTextPaint.baselineShift
        mTextPaint.color = billInColor
        canvas.drawText(billInText, startXIn, startYIn, mTextPaint)

        val billOutText = "支出：$billOut"
        val startXOut = width / 2f - mTextPaint.measureText(billOutText) / 2
        val startYOut = height / 2f + mTextPaint.textSize + mTextPaint.baselineShift
        mTextPaint.color = billOutColor
        canvas.drawText(billOutText, startXOut, startYOut, mTextPaint)
        canvas.restoreToCount(save)
    }

    fun setBillData(data: BillChartData?) {
        mBillChartData = data
        initPCView()
    }
}
