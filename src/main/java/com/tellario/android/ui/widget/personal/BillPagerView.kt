/*
 * Shows one month's bill summary as a BillChartView plus a line of text about the balance.
 * setCalendar copies the given time and requests that month's statistics. The response is split
 * into income and expense totals and passed to initView, which updates the chart and picks the
 * positive, negative or equal text. Missing data, all-zero totals and request errors all lead to
 * the no-data text.
 */
package com.tellario.android.ui.widget.personal

import android.content.Context
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.tellario.android.account.AccountManager
import com.tellario.android.model.personal.BillChartData
import com.tellario.android.model.personal.StatisticsBill
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.selritra.color.network.Http
import java.util.Calendar

class BillPagerView(context: Context) : RelativeLayout(context) {

    private val mCalendar = Calendar.getInstance()
    private val mBillChartView: BillChartView
    private val mTextInfo1: TextView


    init {
        LayoutInflater.from(context).inflate(R.layout.item_bill_record, this)
        mBillChartView = findViewById<BillChartView>(R.id.rbv_bill_record_item)!!
        mTextInfo1 = findViewById<TextView>(R.id.view_info1)!!
    }

    /**
     * 设置要显示的月份并请求该月账单数据
     */
    fun setCalendar(calendar: Calendar) {
        mCalendar.timeInMillis = calendar.timeInMillis
        requestData()
    }

    private fun initView(data: BillChartData?) {
        // Here the chart keeps whatever it showed before; only the text changes.
        if (data == null) {
            mTextInfo1.setText(R.string.bill_no_date)
            return
        }
        mBillChartView.setBillData(data)
        // For example, income of 50 and expense of 30 give a balance of 20 and the positive text.
        val balance = data.billin - data.billout

        when {
            balance == 0f -> {
                mTextInfo1.setText(R.string.bill_equals)
            }
            balance > 0f -> {
                mTextInfo1.setText(R.string.bill_positive)
            }
            else -> {
                mTextInfo1.setText(R.string.bill_negative)
            }
        }
    }

    private fun requestData() {
        // Moves the calendar to the first and then the last day of its month. For a 30-day month,
        // that gives days 1 and 30. It also leaves mCalendar on the last day afterwards.
        mCalendar[Calendar.DAY_OF_MONTH] = mCalendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val startDate = DateUtils.format(mCalendar.time, "yyyyMMdd")

        mCalendar[Calendar.DAY_OF_MONTH] = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val endDate = DateUtils.format(mCalendar.time, "yyyyMMdd")

        Http.api<Data<DataList<StatisticsBill>>> {
            params {
                put("cmd", "Secret.getDetailStatistics")
                put("ownerUserId", AccountManager.userId)
                put("startDate", startDate)
                put("endDate", endDate)
                put("type", "bill")
            }
            onSuccess {
                val re = it.res?.datas
                var billIn = 0f
                var billOut = 0f
                re?.let {
                    re.forEach {
                        // The sign decides the side: negative values add to the expense total, and
                        // zero or positive values add to income.
                        if (it.value < 0) {
                            billOut += it.value
                        } else {
                            billIn += it.value
                        }
                    }

                    // An empty list leaves both totals at zero, so the result is null and re[0] is
                    // never read. For values 50, -20 and -10, billOut is -30 and is passed as 30,
                    // dated with the first record's showDate.
                    initView(if (billIn == 0f && billOut == 0f) null else BillChartData(re[0].showDate!!, billIn, if (billOut != 0f) -1 * billOut else 0f))
                    return@onSuccess
                }
                // Reached only when the response carries no data list.
                initView(null)
            }
            onError {
                initView(null)
            }
        }
    }
}
