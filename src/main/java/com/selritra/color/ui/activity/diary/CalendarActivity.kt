/*
 * Shows a month calendar above a list of diaries, both fed by one shared DiarySink, and loads
 * diaries month by month through DiaryApi. mPrevMonth and mNextMonth bound the loaded months:
 * load-more extends backwards with Source.PRE, pull-to-refresh extends forwards with Source.NEXT,
 * and each response may widen a bound or set it to NO_DATA_CALENDAR to stop further loads in that
 * direction. Picking a calendar cell scrolls the list to that date, inserting a placeholder "add"
 * entry when the date has no diary. EventBus events add, sync, update or remove diaries, reset
 * everything on account change, or scroll the list; registration happens in onCreate and is undone
 * in onDestroy.
 */
package com.selritra.color.ui.activity.diary

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tellario.android.adapter.calendar.DiaryLayoutAdapter
import com.tellario.android.api.DiaryApi
import com.tellario.android.api.DiarySink
import com.tellario.android.event.AccountEvent
import com.tellario.android.event.DiaryPositionEvent
import com.tellario.android.event.FakeDiaryEvent
import com.tellario.android.model.diary.DiaryResponse
import com.tellario.android.utils.DateUtils
import com.tellario.calendarview.CalendarLayout
import com.tellario.calendarview.Cell
import com.tellario.calendarview.OnMonthChangedListener
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityCalendarBinding
import com.selritra.color.ui.activity.AbsPureActivity
import com.selritra.color.ui.adapter.DiaryAdapter
import com.selritra.color.ui.widget.titlebar.CalendarBar
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.OnCalendarListener

import de.greenrobot.event.EventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.LazyThreadSafetyMode

class CalendarActivity : AbsPureActivity(), OnCalendarListener, OnMonthChangedListener {

    private var mFirstLoadData = false
    /**
     * Formats the title as year then month, each followed by its Chinese unit character.
     */
    private val mMonthFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月", Locale.getDefault())
    private val mDiarySink: DiarySink = DiarySink()
    /**
     * Shares mDiarySink with the calendar's DiaryLayoutAdapter, so one put or remove changes both
     * views and notifyDataSetChanged refreshes both.
     */
    private val mDiaryAdapter: DiaryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        DiaryAdapter(mDiarySink)
    }

    // 记录上一下
    private var mPrevMonth: Calendar = Calendar.getInstance()
    // 记录下一下
    private var mNextMonth: Calendar = Calendar.getInstance()

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCalendarBinding.inflate(layoutInflater)
    }
    override fun getTitleBar() = titleBar
    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * overridden getTitleBar.
     */
    @get:JvmName("titleBarView") private val titleBar: CalendarBar by lazy(LazyThreadSafetyMode.NONE) {
        binding.titleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNotFullScreenWindowLayoutInDisplayCutout()

        // Registered before any data loads, so events posted while the first request is running
        // are received.
        EventBus.getDefault().register(this)

        setContentView(binding.root)

        titleBar.calendarListener = this

        // The order in which the menus are added gives the positions 0 and 1 that onMenuClick
        // handles.
        titleBar.addMenu().setText(R.string.today)
        titleBar.addMenu().setText(R.string.all)

        val today = Calendar.getInstance()
        updateCalendarBar(today)

        // With no animator, the removals and changes made in scrollToPosition apply at once,
        // before the scroll.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = mDiaryAdapter
        binding.calendarLayout.adapter = DiaryLayoutAdapter(mDiarySink)

        binding.calendarLayout.addOnCellPickChangedListener { _, cell ->
            scrollToPosition(cell.timestamp)
        }
        binding.calendarLayout.addOnMonthChangedListener(this)
        binding.ptrLayout.isEnableOverScrollBounce = false
        binding.ptrLayout.isEnableRefresh = true
        binding.ptrLayout.isEnableLoadMore = true
        binding.ptrLayout.setEnableAutoLoadMore(true)
        binding.ptrLayout.setEnableLoadMoreWhenContentNotFull(true)
        // Refresh extends towards later months from mNextMonth; load-more extends towards earlier
        // months from mPrevMonth.
        binding.ptrLayout.setOnRefreshListener {
            onLoadData(Source.NEXT)
        }
        binding.ptrLayout.setOnLoadMoreListener {
            onLoadData(Source.PRE)
        }
        resetDiaryData()
    }

    /**
     * A bound of NO_DATA_CALENDAR means that direction has no more data, so only the indicator is
     * finished and the spinner does not stay open.
     */
    private fun onLoadData(source: Source) {
        val month = if (source == Source.PRE) mPrevMonth else mNextMonth
        if (month === NO_DATA_CALENDAR) {
            refreshComplete(source)
        } else {
            loadDataWithMonth(month, source)
        }
    }

    /**
     * If the date has a diary, any placeholder is removed first and the target is shifted to
     * match. For example, a diary at 5 with a placeholder at 2 ends up at 4, but with the
     * placeholder at 7 it stays at 5. Without a diary, a placeholder is inserted for the date
     * instead.
     */
    @Synchronized
    private fun scrollToPosition(time: Long) {
        val showDate = DiaryApi.formatShowDate(time)
        val position = mDiarySink.getPosition(showDate)
        if (position >= 0) {
            val addPosition = mDiarySink.getPosition(mDiarySink.mAddDiaryResponse.showDate)
            if (addPosition >= 0) {
                mDiarySink.removeAddDiary()
                mDiaryAdapter.notifyItemRemoved(addPosition)
                binding.recyclerView.scrollToPosition(if (position >= addPosition) position - 1 else position)
            } else {
                binding.recyclerView.scrollToPosition(position)
            }
        } else {
            // The value returned by insertAddDiary is used both as the changed index and as the
            // scroll target.
            val itemCount = mDiarySink.insertAddDiary(DateUtils.millis2s(time))
            mDiaryAdapter.notifyItemChanged(itemCount)
            binding.recyclerView.scrollToPosition(
                itemCount
            )
        }
    }

    /**
     * Sets mPrevMonth one month ahead and mNextMonth one month back, so the loaded range is empty
     * and the first load is never skipped. Also clears the sink and the DiaryApi state and arms
     * the first-load check.
     */
    private fun resetDiaryData() {
        mPrevMonth = Calendar.getInstance().also {
            it.timeInMillis = System.currentTimeMillis()
        }
        mPrevMonth.add(Calendar.MONTH, 1)
        mNextMonth = Calendar.getInstance().also {
            it.timeInMillis = System.currentTimeMillis()
        }
        mNextMonth.add(Calendar.MONTH, -1)
        mDiarySink.clear()
        DiaryApi.get().reset()
        mFirstLoadData = true
        // After 50 ms, loads directly if the calendar already shows the current month; otherwise
        // it scrolls the calendar to that month.
        binding.calendarLayout.postDelayed(
            {
                val dateTime = Calendar.getInstance()
                dateTime.timeInMillis = System.currentTimeMillis()
                // 只有最后一个日历才需要从这里加载
                if (binding.calendarLayout.compareMonth(dateTime) == 0) {
                    loadDataWithMonth(dateTime)
                } else {
                    binding.calendarLayout.scrollToCalendarMonth(dateTime)
                }
            }, 50L
        )
    }

    private fun notifyDataSetChanged() {
        mDiaryAdapter.notifyDataSetChanged()
        binding.calendarLayout.notifyCalendarInvalidated()
    }

    /**
     * The range is exclusive, so the two boundary months themselves still load. A NO_DATA_CALENDAR
     * bound leaves that side of the range open.
     */
    private fun loadDataWithMonth(calendar: Calendar) {
        // 已在加载过的月份区间内则不再加载
        if ((mPrevMonth === NO_DATA_CALENDAR || DateUtils.compareMonth(calendar, mPrevMonth) > 0) &&
            (mNextMonth === NO_DATA_CALENDAR || DateUtils.compareMonth(calendar, mNextMonth) < 0)
        ) {
            return
        }
        loadDataWithMonth(calendar, null)
    }

    /**
     * A null source means no pull indicator is waiting, and refreshComplete then does nothing. On
     * success the data is stored before the views are notified.
     */
    private fun loadDataWithMonth(calendar: Calendar, source: Source?) {
        DiaryApi.get().loadDataWithMonth(calendar, object : DiaryApi.Callback {
            override fun onStartRequest() {
            }

            override fun onRequestSuccess(diaryResponses: List<DiaryResponse>) {
                mDiarySink.put(diaryResponses)
                refreshComplete(source)
                notifyDataSetChanged()
                checkFirstLoadData()
            }

            override fun onRequestError(error: DiaryApi.RequestError) {
                refreshComplete(source)
                checkFirstLoadData()
            }

            // The server reports the nearest earlier and later diary dates; these move the bounds
            // used by the next refresh or load-more.
            override fun onDiaryInterval(prevDate: String?, nextDate: String?) {
                intervalChanged(prevDate, Source.PRE)
                intervalChanged(nextDate, Source.NEXT)
            }

        })
    }

    private fun refreshComplete(type: Source?) {
        type ?: return
        if (type == Source.PRE) {
            binding.ptrLayout.finishLoadMore()
        } else {
            binding.ptrLayout.finishRefresh()
        }
    }

    /**
     * Runs once after the first response, whether it succeeds or fails. If no cell has been picked
     * (timestamp 0), today is picked, and the pick listener then scrolls the list.
     */
    private fun checkFirstLoadData() {
        if (mFirstLoadData) {
            mFirstLoadData = false
            binding.calendarLayout.postDelayed(
                {
                    val pickedCell = binding.calendarLayout.pickedCell
                    if (pickedCell.timestamp == 0L) {
                        binding.calendarLayout.setPickCell(Cell.createFormToday())
                    }
                }, 50L
            )
        }
    }

    /**
     * Bounds only widen: PRE moves earlier and NEXT moves later. A date that does not parse marks
     * that direction as having no data.
     */
    private fun intervalChanged(date: String?, type: Source) {
        val changed = DiaryApi.parserShowDate(date)
        if (changed != null) {
            if (type == Source.PRE && DateUtils.compareMonth(changed, mPrevMonth.time) < 0) {
                mPrevMonth.time = changed
            }
            if (type == Source.NEXT && DateUtils.compareMonth(changed, mNextMonth.time) > 0) {
                mNextMonth.time = changed
            }
        } else {
            if (type == Source.PRE) {
                mPrevMonth = NO_DATA_CALENDAR
            } else {
                mNextMonth = NO_DATA_CALENDAR
            }
        }
    }

    private fun updateCalendarBar(calendar: Calendar) {
        titleBar.setTitle(mMonthFormat.format(calendar.time))
    }

    override fun onMenuClick(view: MenuItem, position: Int) {
        when (position) {
            0 -> {
                binding.calendarLayout.scrollToTodayCellMonth()
                binding.calendarLayout.setPickCell(Cell.createFormToday())
            }
            1 -> {
                startActivity(Intent(this, DiaryListActivity::class.java))
            }
        }
    }

    override fun onPreMonthClick(view: View) {
        binding.calendarLayout.scrollToOffsetMonth(-1)
    }

    override fun onNextMonthClick(view: View) {
        binding.calendarLayout.scrollToOffsetMonth(1)
    }

    /**
     * Only positive offsets update the title and trigger a load; other offsets are ignored here.
     */
    override fun onMonthChanged(calendarLayout: CalendarLayout, calendar: Calendar, offset: Int) {
        if (offset > 0) {
            updateCalendarBar(calendar)
            loadDataWithMonth(calendar, null)
        }
    }

    /**
     * Events failing check() are dropped. ADD and SYNC remove the placeholder before storing, so
     * it is never left alongside real diaries.
     */
    fun onEventMainThread(event: FakeDiaryEvent) {
        if (!event.check()) return
        when (event.mKind) {
            FakeDiaryEvent.Kind.ADD -> {
                mDiarySink.removeAddDiary()
                mDiarySink.put(event.mDiary)
            }
            FakeDiaryEvent.Kind.SYNC -> {
                mDiarySink.removeAddDiary()
                mDiarySink.put(event.mSyncDiaries)
            }
            FakeDiaryEvent.Kind.UPDATE -> {
                mDiarySink.update(event.mDiary)
            }
            else -> {
                mDiarySink.remove(event.mDiary!!)
            }
        }
        notifyDataSetChanged()
        // With no diaries left, today is re-picked so the list shows the placeholder for today.
        if (mDiarySink.isEmpty()) {
            val current = Cell.createFormToday()
            if (current == binding.calendarLayout.pickedCell) {
                // 这两个等于时setPickCell不会通知回调, 那这里需要手动调回调
                scrollToPosition(current.timestamp)
            } else {
                binding.calendarLayout.setPickCell(current)
            }
        }
    }

    fun onEventMainThread(infoUpdate: AccountEvent) {
        resetDiaryData()
        notifyDataSetChanged()
    }

    /**
     * event.position does not count the placeholder, so a placeholder at or before it adds one.
     * For example, a placeholder at 3 and a position of 5 give 6.
     */
    fun onEventMainThread(event: DiaryPositionEvent) {
        val addDiaryIndex = mDiarySink.getAddDiaryIndex()
        val position = event.position
        val targetPosition = if (addDiaryIndex != -1 && addDiaryIndex <= position) position + 1 else position
        binding.recyclerView.scrollToPosition(targetPosition)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Recognised only by identity (===), never by its date.
         */
        private val NO_DATA_CALENDAR = Calendar.getInstance() // 没数据的日历
    }
}
