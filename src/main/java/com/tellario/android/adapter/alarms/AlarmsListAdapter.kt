/*
 * Shows alarms grouped into lists, with one row per group. The group's first alarm sets the row's
 * date header, and a nested ListView shows every alarm in the group. Deleting an alarm from a
 * nested row removes it from its group and drops the group once it is empty. It then refreshes the
 * list, moves the alarm to a new status and sends the whole alarm to the server with Http.api. The
 * local record is rewritten through Alarms.updateAlarm on both success and error.
 */
package com.tellario.android.adapter.alarms

import android.fast.http.api
import android.content.Context
import android.fast.http.api.Data
import android.graphics.Color
import android.widget.ListView
import android.widget.TextView
import com.tellario.android.account.AccountManager
import com.tellario.android.adapter.BaseViewHolder
import com.tellario.android.adapter.CommonAdapter
import com.tellario.android.component.Alarms
import com.tellario.android.model.alarm.Alarm
import com.tellario.android.model.diary.SimpleDiary
import com.tellario.android.utils.DateUtils
import com.tellario.android.utils.NetworkUtils
import com.lannovo.girldiary.R
import com.selritra.color.network.Http
import com.selritra.color.ui.activity.diary.CreateDiaryActivity
import java.util.Calendar
import java.util.LinkedHashMap

open class AlarmsListAdapter(private val mContext: Context)
    : CommonAdapter<MutableList<Alarm>>(mContext , R.layout.item_fragment_alarmlist){

    override fun convert(holder : BaseViewHolder, alarms : MutableList<Alarm>?, i : Int) {
        if(alarms == null) return
        val alarm = alarms [0]
        val alarmCal = Calendar.getInstance().apply {
            // Enabled or one-off alarms show their next firing time, while a disabled repeating
            // alarm shows setTime, which is multiplied by 1000 as seconds to milliseconds.
            timeInMillis = if (alarm.isEnable || !alarm.isRepeatSet)
                                    alarm.nextAlarmTime
                            else alarm.setTime * 1000
        }
        holder.run{
            setText(R.id.tv_day_fragment_alarmlist,"${alarmCal[Calendar.DATE]}")
            // Calendar.MONTH counts from 0, hence the +1, so a month value of 2 is shown as 3.
            setText(R.id.tv_month_fragment_alarmlist,"${alarmCal[Calendar.MONTH]+1}.${alarmCal[Calendar.YEAR]}")
            setText(R.id.tv_week_fragment_alarmlist, DateUtils.getWeek(alarmCal.time))
            setTextColor(R.id.tv_month_fragment_alarmlist, R.color.color_text_dark)
            setTextColor(R.id.tv_week_fragment_alarmlist, R.color.color_text_dark)
            if("N" == alarm.status) {
                (getView(R.id.tv_day_fragment_alarmlist) as TextView)
                        .setTextColor(mColors[alarmCal[Calendar.DAY_OF_WEEK]-1])
            }else{
                setTextColor(R.id.tv_day_fragment_alarmlist, R.color.color_text_dark)
            }
        }

        //获取每个item的 listView
        val alarmItemListView = holder.getView<ListView>(R.id.lv_item_alarm_fragment)
        // A new inner adapter is built on each convert call and shares this same alarms list, so
        // removals in the delete callback act on this group.
        val alarmItemListAdapter = AlarmItemListAdapter(mContext , alarms)
        alarmItemListView.adapter = alarmItemListAdapter
        alarmItemListAdapter.setOnAlarmDelClickListener(object : OnAlarmListClickListener{
            override fun onAlarmDelClick(alarm: Alarm) {
                // When offline nothing happens, and the alarm stays in the list.
                if(NetworkUtils.isConnected(mContext)){
                    alarms.remove(alarm)
                    if(alarms.size == 0){
                        // An emptied group is removed from the outer data so that convert never
                        // reads alarms[0] from an empty group.
                        datas().remove(alarms)
                    }
                    notifyDataSetChanged()

                    // Status changes: N with a future alarmTimeMillis becomes D, N in the past
                    // becomes D if not repeating and C otherwise, and C becomes D. Any other
                    // status returns here after the alarm has already left the list, so no request
                    // is sent.
                    if ("N" == alarm.status) {

                        if (alarm.alarmTimeMillis > System.currentTimeMillis()) {
                            alarm.status = "D"
                        } else {
                            alarm.status = if (!alarm.isRepeatSet) "D" else "C"
                        }

                    } else if ("C" == alarm.status) {

                        alarm.status = "D"

                    } else {
                        return
                    }

                    // LinkedHashMap keeps the request parameters in the order they are put.
                    val map = LinkedHashMap<String, Any?>()
                    map.put("cmd", "DiaryAlarm.updateAlarm")
                    map.put("alarmId", alarm.alarmId)
                    map.put("ownerUserId", AccountManager.userId)
                    map.put("setTime", alarm.setTime)
                    map.put("alarmTime", alarm.alarmTime)
                    map.put("alarmInterval", alarm.alarmInterval)
                    map.put("alarmUnit", alarm.alarmUnit)
                    map.put("title", alarm.title)
                    map.put("content", alarm.content)
                    map.put("noticeType", alarm.noticeType)
                    map.put("action", alarm.action)
                    map.put("params", alarm.params)
                    map.put("status", alarm.status)

                    val type = AlarmDataTypeToken().type
                            ?: throw IllegalArgumentException("Can't get return type of ${Data::class.java}")
                    Http.api<Data<Alarm>>(type) {
                        params {
                            putAll(map)
                        }
                        onSuccess {
                            Alarms.updateAlarm(mContext, alarm, true)
                        }
                        onError {
                            // On error the alarm is marked with mDataSource L before it is stored
                            // locally.
                            alarm.mDataSource = "L"
                            Alarms.updateAlarm(mContext, alarm, true)

                        }
                    }
                }
            }

            override fun onAlarmItemClick(alarm: Alarm) {
                // Only alarms with a non-zero setTime open the diary screen, which gets a
                // SimpleDiary carrying just the alarm's diaryId.
                if(alarm.setTime != 0L){
                    val diary = SimpleDiary().apply {
                        diaryId = alarm.diaryId
                    }
                    CreateDiaryActivity.launch(mContext, diary, CreateDiaryActivity.FLAG_FROM_DEFAULT);
                }
            }
        })


    }
    companion object {
        private val mColors = intArrayOf(Color.parseColor("#f55066"),
                Color.parseColor("#c6ecef"), Color.parseColor("#ff8240"), Color.parseColor("#9cd20a"),
                Color.parseColor("#ff96aa"), Color.parseColor("#f1b8e3"), Color.parseColor("#88c4cf"))
    }
}
