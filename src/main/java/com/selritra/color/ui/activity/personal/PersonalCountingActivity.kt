/*
 * Shows one PersonalCount in either counting or countdown mode, chosen by the boolean extra
 * "extra_ext2". Titles, labels and the menu text all switch on that flag. The count comes from the
 * "extra_ext" parcelable, or is a new one with an empty date list when that extra is missing. Its
 * dates feed a CountingLayoutAdapter whose month label follows scrolling, and a short delay later
 * the calendar scrolls to a month. A PersonalCountingListFragment gets the same extras, and the
 * menu opens CreateDiaryActivity with a tag for the current mode.
 */
package com.selritra.color.ui.activity.personal

import android.os.Bundle
import com.tellario.android.adapter.calendar.CountingLayoutAdapter
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.model.personal.PersonalCount
import com.tellario.android.utils.DateUtils
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityPersonalCountingBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.fragment.personal.PersonalCountingListFragment
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import java.util.Calendar

class PersonalCountingActivity : BaseActivity() {

    /**
     * Uses the default synchronized lazy; onCreate reads it for setContentView and every view
     * update.
     */
    private val binding: ActivityPersonalCountingBinding by lazy {
        ActivityPersonalCountingBinding.inflate(layoutInflater)
    }

    /**
     * Set to a non-null value by the end of onCreate's fallback, which later !! uses rely on.
     */
    private var mPersonalCount: PersonalCount? = null

    private var mIsCounting: Boolean = false

    /**
     * The separate JVM name prevents a getter clash with the overridden getTitleBar().
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar {
        return binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPersonalCount = intent.getParcelableExtra("extra_ext")
        mIsCounting = intent.getBooleanExtra("extra_ext2", false)
        if (mPersonalCount == null) {
            mPersonalCount = PersonalCount()
            // The empty list means the adapter and the delayed scroll see no dates instead of
            // null.
            mPersonalCount!!.data = ArrayList()
        }
        setContentView(binding.root)
        titleBar.setTitle(if (mIsCounting) R.string.days_counting else R.string.countdown_counting)
        titleBar.addMenu().setText(if (mIsCounting) R.string.to_counting else R.string.add_diary)

        if (mIsCounting) {
            // A null name is formatted as an empty string, in this mode and in countdown mode.
            binding.viewName.text = getString(R.string.counting_data_name, mPersonalCount!!.name ?: "")
        } else {
            binding.viewName.text = getString(R.string.countdown_data_name, mPersonalCount!!.name ?: "")
        }

        binding.text1.setText(if (mIsCounting) R.string.event_start_date else R.string.event_end_date)
        binding.text2.setText(if (mIsCounting) R.string.counting_last_days else R.string.countdown_end_days)

        binding.calendarLayout.setAdapter(CountingLayoutAdapter(mPersonalCount!!.data))
        binding.calendarLayout.addOnMonthChangedListener { _, calendar, _ ->
            binding.viewMonth.text = DateUtils.format(calendar.time, "yyyy年MM月")
        }
        // Runs 50 ms later. With no dates, it shows today's month. Otherwise only element 0 is
        // used: parserShowDate turns that date string into millis, and the calendar scrolls to
        // that month.
        binding.calendarLayout.postDelayed({
            if (mPersonalCount!!.data == null || mPersonalCount!!.data!!.isEmpty()) {
                binding.calendarLayout.scrollToTodayCellMonth()
            } else {
                val date = mPersonalCount!!.data!![0]
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = DateUtils.parserShowDate(date)
                binding.calendarLayout.scrollToCalendarMonth(calendar)
            }
        }, 50L)

        if (mIsCounting) {
            // In both modes the name and enrollCount fill the format arguments; only the string
            // resource changes.
            binding.viewInfo1.text = getString(
                R.string.counting_day,
                mPersonalCount!!.name ?: "",
                mPersonalCount!!.enrollCount
            )
        } else {
            binding.viewInfo1.text = getString(
                R.string.count_down_day,
                mPersonalCount!!.name ?: "",
                mPersonalCount!!.enrollCount
            )
        }

        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            PersonalCountingListFragment::class.java.name
        )
        // The fragment gets the full intent extras, so it reads the same extra_ext and extra_ext2
        // values as this activity.
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, fragment, "PersonalCountingListFragment")
            .commitAllowingStateLoss()
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        val bundle = Bundle()
        // Gives "tag_counting:" or "tag_countdown:", matching the screen mode.
        bundle.putString(
            "extra_ext",
            String.format("%s:", if (mIsCounting) "tag_counting" else "tag_countdown")
        )
        // Starts a new diary at the current time, with the mode tag and both creation flags ORed
        // together.
        CreateDiaryActivity.launch(
            context, SimpleDiary(timeInMillis = System.currentTimeMillis()), bundle,
            CreateDiaryActivity.FLAG_FROM_CREATE or CreateDiaryActivity.FLAG_MASK_SPECIAL
        )
    }

}
