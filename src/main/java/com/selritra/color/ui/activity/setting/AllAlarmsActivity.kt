/*
 * Shows the alarm list in a pull-to-refresh list, and its title-bar menu opens the diary editor on
 * a new, empty diary. onCreate sets up the views and adapter, then calls autoRefresh, which runs
 * the refresh listener and so loadData. loadData reads Alarms.alarmsListData on the IO dispatcher,
 * then on the main thread gives it to the adapter and ends the refresh. The lazy view and adapter
 * fields are first read in onCreate after setContentView, and later only on the main thread.
 */
package com.selritra.color.ui.activity.setting

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellario.android.adapter.alarms.AlarmsListAdapter
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.diary.SimpleDiary
import com.lannovo.girldiary.R
import com.lannovo.girldiary.databinding.ActivityAllAlarmBinding
import com.selritra.color.ui.activity.BaseActivity
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import com.selritra.color.ui.widget.titlebar.MenuItem
import com.selritra.color.ui.widget.titlebar.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllAlarmsActivity :BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAllAlarmBinding.inflate(layoutInflater) }
    /**
     * The JVM getter is renamed because a property named titleBar would compile to getTitleBar(),
     * clashing with the overridden function below.
     */
    @get:JvmName("titleBarView") private val titleBar get() = getTitleBar()

    override fun getTitleBar(): TitleBar = binding.titleBar
    private val emptyView by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.emptyView }
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.refreshLayout }
    private val recyclerView by lazy(LazyThreadSafetyMode.NONE) { binding.refreshContainer.recyclerView }
    private val mAlarmsListAdapter by lazy(LazyThreadSafetyMode.NONE) { AlarmsListAdapter(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        titleBar.setTitle(R.string.title_alarm_list)
        titleBar.addMenu().setText(R.string.add_alarm)
        emptyView.setTextAndAction(R.string.empty_alarm_desc)
        // Load-more is off because loadData hands over the whole list at once.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadData()}
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAlarmsListAdapter
        // Starts the refresh through its listener, so the first load goes through loadData.
        refreshLayout.autoRefresh()
    }

    private fun loadData(){
        // The coroutine is tied to the activity's lifecycle, so it is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO){
            val dataArray=Alarms.alarmsListData
            withContext(Dispatchers.Main) {
                // Runs on the main thread, where adapter and refresh-layout changes must happen.
                mAlarmsListAdapter.setNewData(dataArray as List<MutableList<Alarm>>)
                refreshLayout.finishRefresh()
            }
        }
    }

    override fun onMenuClick(item: MenuItem, position: Int) {
        super.onMenuClick(item, position)
        // The new diary has a null first argument and the current time in milliseconds.
        val diary=SimpleDiary(null,System.currentTimeMillis())
        CreateDiaryActivity.launch(context,diary,CreateDiaryActivity.FLAG_FROM_CREATE)
    }
}
