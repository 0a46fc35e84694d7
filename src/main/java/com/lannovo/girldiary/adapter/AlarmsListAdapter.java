/*
 * Lists alarms grouped by day. Each outer row shows the date of its group's first alarm and embeds
 * a ListView driven by a new AlarmItemListAdapter that holds that group. Deleting from an inner
 * row removes the alarm from its group, drops the group when it becomes empty and signals
 * parentHandler with message 1. It then moves the alarm's status on and sends the whole alarm to
 * the server with the DiaryAlarm.updateAlarm command. Whatever the server answers, the alarm is
 * then written locally through Alarms.updateAlarm, so local state takes the new status even when
 * the request fails.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.helper.Alarms;
import com.lannovo.girldiary.listener.OnAlarmListClickListener;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.NetworkUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class AlarmsListAdapter extends BaseAdapter {

    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) takes the first entry and Saturday (7) the last.
     */
    private static final int[] mColors = {//7种颜色
            Color.parseColor("#f55066"),
            Color.parseColor("#c6ecef"),
            Color.parseColor("#ff8240"),
            Color.parseColor("#9cd20a"),
            Color.parseColor("#ff96aa"),
            Color.parseColor("#f1b8e3"),
            Color.parseColor("#88c4cf")
    };
    private Context mContext;
    /**
     * Holds one group per row. getView reads element 0 of each group, so groups must be non-empty;
     * onAlarmDelClick keeps this true by removing groups that become empty.
     */
    private List<List<Alarm>> alarmsList;
    private Handler parentHandler;

    public AlarmsListAdapter(Context context, Handler parentHandler, List<List<Alarm>> alarmsList) {
        this.alarmsList = alarmsList;
        mContext = context;
        this.parentHandler = parentHandler;
    }

    @Override
    public int getCount() {
        return alarmsList == null ? 0 : alarmsList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_fragment_alarmlist, null);
            holder.mTVDay = (TextView) convertView.findViewById(R.id.tv_day_fragment_alarmlist);
            holder.mTVMonth = (TextView) convertView.findViewById(R.id.tv_month_fragment_alarmlist);
            holder.mTVWeek = (TextView) convertView.findViewById(R.id.tv_week_fragment_alarmlist);
            holder.mLVAlarmList = (ListView) convertView.findViewById(R.id.lv_item_alarm_fragment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final List<Alarm> alarmList = alarmsList.get(position);
        Alarm alarm = alarmList.get(0);
        Calendar calendar = Calendar.getInstance();
        // Enabled alarms and one-off alarms are dated by their next firing time in milliseconds.
        // Disabled repeating alarms fall back to setTime, which is stored in seconds.
        calendar.setTimeInMillis(alarm.isEnable() || !alarm.isRepeatSet()
                ? alarm.getNextAlarmTime() : alarm.setTime * 1000L);
        holder.mTVDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        // Calendar months are zero-based, hence the + 1; MONTH 2 is shown as 3.
        holder.mTVMonth.setText(calendar.get(Calendar.MONTH) + 1 + "." + calendar.get(Calendar.YEAR));
        holder.mTVWeek.setText(DateUtil.getWeek(calendar.getTime()));
        holder.mTVMonth.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        holder.mTVWeek.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        // Only status "N" gets a weekday colour; for example, a Tuesday (DAY_OF_WEEK 3) uses
        // mColors[2].
        if ("N".equals(alarm.status)) {
            holder.mTVDay.setTextColor(mColors[calendar.get(Calendar.DAY_OF_WEEK) - 1]);// 按星期几取颜色
        } else {
            holder.mTVDay.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        }
        // A new inner adapter and listener are created on every bind, so the listener captures
        // this bind's alarmList.
        AlarmItemListAdapter alarmItemAdapter = new AlarmItemListAdapter(mContext, alarmList);
        holder.mLVAlarmList.setAdapter(alarmItemAdapter);
        alarmItemAdapter.setOnAlarmDelClickListener(new OnAlarmListClickListener() {
            @Override
            public void onAlarmItemClick(Alarm alarm) {
                // Opens the diary only for alarms with a non-zero setTime.
                if (alarm != null) {
                    if (alarm.setTime != 0) {
                        DiaryPagerActivity.launch(mContext, alarm.diaryId);
                    }
                }
            }

            @Override
            public void onAlarmDelClick(final Alarm alarm) {
                if (alarm != null) {
                    // Without a network connection, nothing is removed or changed.
                    if (!NetworkUtil.checkNetworkState(mContext)) {
                        return;
                    }
                    // The removal happens before the status check below. An alarm whose status is
                    // neither N nor C therefore leaves the list but is neither updated on the
                    // server nor stored locally. This adapter does not call notifyDataSetChanged;
                    // message 1 to parentHandler is its only signal of the change.
                    alarmList.remove(alarm);
                    if (alarmList.size() == 0) {
                        alarmsList.remove(alarmList);
                    }
                    if (parentHandler != null)
                        parentHandler.sendEmptyMessage(1);
                    // An N alarm with a future alarm time becomes D, and C becomes D.
                    if ("N".equals(alarm.status)) {
                        if (alarm.getAlarmTimeMillis() > System.currentTimeMillis()) {
                            alarm.status = "D";
                        } else {
                            alarm.status = alarm.isRepeatSet() ? "C" : "D";//已经过期的重复闹钟设置为已结束，其他设置为删除
                        }
                    } else {
                        if ("C".equals(alarm.status)) {
                            alarm.status = "D";
                        } else {
                            return;
                        }
                    }
                    //直接更新服务器的数据
                    ParamBuild mParamBuild = ParamBuild.create()
                            .add("cmd", "DiaryAlarm.updateAlarm")
                            .add("alarmId", alarm.alarmId)
                            .add("ownerUserId", UserManager.getUserId())
                            .add("setTime", alarm.setTime)
                            .add("alarmTime", alarm.alarmTime)
                            .add("alarmInterval", alarm.alarmInterval)
                            .add("alarmUnit", alarm.alarmUnit)
                            .add("title", alarm.title)
                            .add("content", alarm.content)
                            .add("noticeType", alarm.noticeType)
                            .add("action", alarm.action)
                            .add("params", alarm.params)
                            .add("status", alarm.status);
                    // Every outcome ends in Alarms.updateAlarm with true. On an error response or
                    // a request error, the alarm is first marked with mDataSource "L" before it is
                    // stored.
                    BaseApi.requestApi(mParamBuild, new BaseApiListener<Alarm>() {

                        @Override
                        public Type getApiResponseType() {
                            return new TypeToken<ApiResponse<Alarm>>() {
                            }.getType();
                        }

                        @Override
                        public void onResponseSuccess(ApiRequest<Alarm> request, ApiResponse<Alarm> data) {
                            Alarms.updateAlarm(mContext, alarm, true);
                        }

                        @Override
                        public void onResponseError(ApiRequest<Alarm> request, ApiResponse<Alarm> data) {
                            alarm.mDataSource = "L";
                            Alarms.updateAlarm(mContext, alarm, true);
                        }

                        @Override
                        public void onError(ApiRequest<Alarm> request, String errMsg) {
                            alarm.mDataSource = "L";
                            Alarms.updateAlarm(mContext, alarm, true);
                        }

                    });
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView mTVDay, mTVMonth, mTVWeek;
        ListView mLVAlarmList;
    }
}
