/*
 * Shows the sign-in history screen. One request at creation fills the total days, the current
 * streak and the money sum. The calendar fetches one month of sign-in records at a time as the
 * user pages to that month. Records are cached in mSignInSink under a "yyyyMM" key; the same
 * instance is handed to the calendar adapter. After a month is stored, the calendar is invalidated
 * so the adapter redraws from the cache.
 */
package com.selritra.color.ui.activity.redenvelope

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.errUserMsg
import android.os.Bundle
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.calendar.SignInLayoutAdapter
import com.tellario.android.api.SignInSink
import com.tellario.android.model.redenvelopes.SignInInfo
import com.tellario.android.model.redenvelopes.SignInRecordModel
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.TimeUtils
import com.tellario.android.utils.ToastUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentSignInRecordBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import java.util.Calendar

class SignInRecordActivity : BaseRedEnvelopeActivity() {

    /**
     * Shared with SignInLayoutAdapter, so the adapter reads whatever months have been stored here.
     */
    private val mSignInSink = SignInSink()
    private val binding: FragmentSignInRecordBinding by lazy { FragmentSignInRecordBinding.inflate(layoutInflater) }
    override fun getTitleBar() = titleBar
    @get:JvmName("titleBarView") private val titleBar: TitleBar by lazy { binding.titleBar }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleBar.setTitle(R.string.sign_in_record)
        binding.titleBar.addMenu().setText(R.string.home_page)
        binding.tvTotalDayCount.text = getString(R.string.s_day, 0)
        binding.tvContinuousDayCount.text = getString(R.string.s_day, 0)
        binding.tvMyRedEnvelope.text =  getString(R.string.s_yuan, RedEnvelopeCompat.format(0))
        //开始监听月份变化
        binding.calendarLayout.addOnMonthChangedListener { _, calendar: Calendar?, _ ->
            loadSignInRecordWithDate(calendar!!)
            // The month label is refreshed on every month change, including months whose records
            // are already cached.
            updateCalendarMonth(calendar)
        }
        binding.calendarLayout.setAdapter(SignInLayoutAdapter(mSignInSink))
        // Scrolling to today's month is posted to run 50 ms later, after the adapter and month
        // listener above are in place.
        binding.calendarLayout.postDelayed({ binding.calendarLayout.scrollToTodayCellMonth() }, 50)
        loadData()
    }

    private fun updateCalendarMonth(calendar: Calendar) {
        binding.tvMonth.text = TimeUtils.milliseconds2String(calendar.timeInMillis, "yyyy年MM月")
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        // The home menu does not open a screen here; it only calls clearStack on RedEnvelopeStack.
        RedEnvelopeStack.getInstance().clearStack()
    }

    private fun loadData() {
        Http.api<Data<SignInInfo>> {
            params {
                put("cmd", "Secret.getSignInfo")
                put("ownerUserId", AccountManager.userId)
            }
            onSuccess {
                val info = it.res!!
                binding.tvTotalDayCount.text = getString(R.string.s_day, info.signCount)
                binding.tvContinuousDayCount.text = getString(R.string.s_day, info.recently)
                binding.tvMyRedEnvelope.text =  getString(R.string.s_yuan, RedEnvelopeCompat.format(info.moneySum))
            }
            onError {
                val msg: String = it.errUserMsg ?: getString(R.string.load_data_fail)
                ToastUtils.shortToast(context, msg)
            }
        }
    }

    private fun loadSignInRecordWithDate(calendar: Calendar) {
        val month = DateUtils.format(calendar.timeInMillis,"yyyyMM")
        // A month is fetched at most once per activity, because its key is written only on
        // success. If a request fails, no key is stored and the month is requested again the next
        // time it is shown.
        if (mSignInSink.containsKey(month)) {
            return
        }
        // This changes the passed Calendar in place, moving it to the month's first and then last
        // day to build the request range. For a 30-day month the range runs from day 01 to day 30.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val startDate = DateUtils.format(calendar.timeInMillis,"yyyyMMdd")
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val endDate = DateUtils.format(calendar.timeInMillis,"yyyyMMdd")
        Http.api<Data<List<SignInRecordModel>>> {
            params {
                put("cmd", "UserSign.getListByOwner")
                set("startDate", startDate)
                set("endDate", endDate)
                put("ownerUserId", AccountManager.userId)
            }
            onSuccess {
                // The response list is stored as given under the month key before the calendar is
                // told to redraw.
                mSignInSink.put(month, it.res)
                binding.calendarLayout.notifyCalendarInvalidated()
            }
        }
    }

}
