/*
 * Shows a person's period record: a cycle and duration summary, a status line for today, a
 * calendar and a list of period entries. onCreate reads a Personal from the "extra_data" intent
 * extra. If the extra is missing, it substitutes an empty Personal with a blank PersonalPeriod, so
 * the later `!!` reads of `period` do not throw. initViews fills the header text, builds the list
 * adapter and then calls loadPeriodData. On success, the sorted server list feeds both the list
 * and the calendar; on error, only the intent's period feeds the calendar. The title-bar menu
 * opens the diary editor pre-tagged for periods.
 */
package com.selritra.color.ui.activity.personal

import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.adapter.calendar.PeriodLayoutAdapter
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.personal.Personal
import com.tellario.android.model.personal.PersonalPeriod
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.PeriodV2Utils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.FragmentPersonalPeriodBinding
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar

class PersonalPeriodActivity : BaseActivity() {

    private val binding: FragmentPersonalPeriodBinding by lazy {
        FragmentPersonalPeriodBinding.inflate(layoutInflater)
    }
    private var mPersonal: Personal? = null
    private var mAdapter: CommonAdapter<PersonalPeriod>? = null

    /**
     * A property named `titleBar` would get a JVM getter named getTitleBar, which clashes with the
     * overridden method below; the JvmName gives the getter a different name.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPersonal = intent.getParcelableExtra("extra_data")
        if (mPersonal == null) {
            mPersonal = Personal()
            mPersonal?.period = PersonalPeriod()
        }
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        titleBar.setTitle(R.string.period_record)
        titleBar.addMenu()!!.setText(R.string.add_detail_period)
        binding.calendarLayout.addOnMonthChangedListener { _, calendar, _ ->
            binding.viewMonth.text = DateUtils.format(calendar.time, "yyyy年MM月")
        }
        // This is non-null only because onCreate sets the fallback before calling initViews, so
        // initViews must not run earlier.
        val period = mPersonal!!.period!!
        val sb1 = StringBuilder()
        sb1.append(getString(R.string.cycle_picker_item, period.cyclePeriod))
        sb1.append("，")
        sb1.append(getString(R.string.period_days, period.durationPeriod))
        binding.viewInfo1.text = sb1.toString()
        val sb2 = StringBuilder()
        // A result of -1 means no day count is shown. Otherwise the count sits between two string
        // resources. In the else branch, the line shows the distance in days only when the next
        // period time is positive; if neither case applies, viewInfo2 is left empty.
        val intervalDay = PeriodV2Utils.getIntervalDay(System.currentTimeMillis(), period)
        if (intervalDay != -1) {
            sb2.append(getString(R.string.today_is_the_first_menstrual_period))
            sb2.append(intervalDay)
            sb2.append(getString(R.string.day))
        } else {
            val nextPeriodMensesTime = PeriodV2Utils.getNextPeriodMensesTime(System.currentTimeMillis(), period)
            if (nextPeriodMensesTime > 0) {
                val distanceDays = DateUtils.getDistanceDays(System.currentTimeMillis(), nextPeriodMensesTime)
                sb2.append(getString(R.string.period_aunt_visited, distanceDays))
            }
        }
        binding.viewInfo2.text = sb2.toString()
        mAdapter = object : CommonAdapter<PersonalPeriod>(context, R.layout.item_personal_period_list) {
            override fun convert(holder: BaseViewHolder, entry: PersonalPeriod?, position: Int) {
                if (entry == null) {
                    return
                }
                // Each row shows the entry's show date in text1. text2 gets the interval-day text,
                // or R.string.safe_period when the interval is -1. text3 gets the next period
                // date, or an empty string when that time is not positive.
                holder.setText(R.id.text1, DateUtils.format(DateUtils.parserShowDate(entry.showDate), "yyyy-MM-dd"))
                val intervalDay = PeriodV2Utils.getIntervalDay(System.currentTimeMillis(), entry)
                if (intervalDay != -1) {
                    holder.setText(R.id.text2, "${getString(R.string.today_is_the_first_menstrual_period)}$intervalDay${getString(R.string.day)}")
                } else {
                    holder.setText(R.id.text2, R.string.safe_period)
                }
                val nextPeriodMensesTime = PeriodV2Utils.getNextPeriodMensesTime(System.currentTimeMillis(), entry)
                holder.setText(R.id.text3, if (nextPeriodMensesTime > 0) DateUtils.format(nextPeriodMensesTime,"yyyy-MM-dd") else "")
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mAdapter
        loadPeriodData()
    }

    private fun initPeriodLayoutAdapter(datas: List<PersonalPeriod>) {
        binding.calendarLayout.adapter = PeriodLayoutAdapter(datas)
        // The scroll is posted with a 50 ms delay instead of being called directly, so it runs
        // after the new adapter has been assigned and the view has had a chance to process it.
        binding.calendarLayout.postDelayed({ binding.calendarLayout.scrollToTodayCellMonth() }, 50)
    }

    private fun loadPeriodData() {
        Http.api<Data<DataList<PersonalPeriod>>> {
            params {
                // Both dates are sent as 0, and "type" selects period statistics for the current
                // account's user id.
                put("cmd", "Secret.getDetailStatistics")
                put("ownerUserId", AccountManager.getUserId())
                put("startDate", 0)
                put("endDate", 0)
                put("type", "period")
            }
            onSuccess {
                // A null `res` or `datas` becomes an empty list. It is sorted in place before
                // being handed to both the list and the calendar, so the two views share one
                // order.
                val datas = it.res?.datas?.toMutableList() ?: mutableListOf()
                PeriodV2Utils.SortPeriodList(datas)
                mAdapter!!.setNewData(datas)
                initPeriodLayoutAdapter(datas)
            }
            onError {
                // Fall back to the period from the intent when the request fails
                val datas = ArrayList<PersonalPeriod>()
                // Only the calendar is fed here; the recycler list keeps whatever data it already
                // had.
                datas.add(mPersonal!!.period!!)
                initPeriodLayoutAdapter(datas)
            }
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        // The "extra_ext" bundle is passed through to CreateDiaryActivity as its extras argument.
        val ext = Bundle()
        // This produces "tag_period:".
        ext.putString("extra_ext", String.format("%s:", "tag_period"))
        // The weight screen passes the same flags.
        CreateDiaryActivity.launch(context, SimpleDiary(time = System.currentTimeMillis()), ext, CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL)
    }
}
