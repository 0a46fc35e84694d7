/*
 * Shows a list of alarms as rows, reusing each row's child views through a holder stored in the
 * row's tag. Every bind first resets the row, then styles it by status. Completed alarms ("C")
 * show their set time in a dark style. Other alarms show their next alarm time in a lighter gray.
 * A tap opens the linked diary, a long press reveals a delete icon, and delete taps are passed to
 * the listener given to setOnAlarmDelClickListener.
 */
package com.tellario.android.adapter.alarms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellario.android.model.alarm.Alarm;
import com.tellario.android.model.diary.SimpleDiary;
import com.tellario.android.utils.DateUtils;
import com.tellario.android.utils.NetworkUtils;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.activity.diary.CreateDiaryActivity;

import java.util.List;

public class AlarmItemListAdapter extends BaseAdapter {

    private final List<Alarm> alarmList;
    private final Context mContext;

    private OnAlarmListClickListener mOnAlarmDelClickListener;

    public AlarmItemListAdapter(Context context, List<Alarm> item) {
        alarmList = item;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested; getItem and getView index the
        // list directly and are only asked for positions below this count.
        return alarmList == null ? 0 : alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and has its children looked up; a recycled row carries its
        // holder in the view tag, which is read back here and by the click handlers below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_item_fragment_alarmlist, null);
            viewHolder.mTVContent = (TextView) convertView.findViewById(R.id.tv_content_fragment_alarmlist);
            viewHolder.mIVBell = (ImageView) convertView.findViewById(R.id.iv_bell_fragment_alarmlist);
            viewHolder.mTVTime = (TextView) convertView.findViewById(R.id.tv_time_fragment_alarmlist);
            viewHolder.mIVDel = (ImageView)convertView.findViewById(R.id.iv_del_alarmlist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Alarm alarm = alarmList.get(position);
        viewHolder.mTVContent.setText(alarm.getContent());
        // Delete icon and time text are reset on every bind because a recycled row may still show
        // the previous alarm's state; the time stays blank when the chosen timestamp is 0.
        viewHolder.mIVDel.setVisibility(View.INVISIBLE);
        viewHolder.mTVTime.setText("");

        //闹钟已完成，提醒时间显示设定时间
        if ("C".equals(alarm.getStatus())) {
            if (alarm.getSetTime() != 0) {
                // getAlarmTime is scaled by 1000L as seconds, e.g. 1700000000 becomes
                // 1700000000000 ms, and the long literal keeps the product out of int range;
                // getNextAlarmTime below is formatted unscaled.
                viewHolder.mTVTime.setText(alarm.getAlarmUnitStr() + DateUtils.format(alarm.getAlarmTime() * 1000L, "HH:mm"));
            }
            viewHolder.mIVBell.setImageResource(R.mipmap.ic_bell_dark);
            viewHolder.mTVContent.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
            viewHolder.mTVTime.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        } else {
            if (alarm.getNextAlarmTime() != 0) {
                viewHolder.mTVTime.setText(alarm.getAlarmUnitStr() + DateUtils.format(alarm.getNextAlarmTime(), "HH:mm"));
            }
            viewHolder.mIVBell.setImageResource(R.mipmap.ic_bell_light);
            viewHolder.mTVContent.setTextColor(mContext.getResources().getColor(R.color.color_777777));
            viewHolder.mTVTime.setTextColor(mContext.getResources().getColor(R.color.color_777777));
        }

        viewHolder.mIVDel.setTag(alarm);
        // The holder is read from the clicked row's tag, while the alarm is the one captured at
        // this bind. A tap while the delete icon is visible only hides it and opens nothing.
        convertView.setOnClickListener(v -> {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder.mIVDel.getVisibility() == View.VISIBLE) {
                holder.mIVDel.setVisibility(View.INVISIBLE);
            } else {
                // Without a connection the tap does nothing; otherwise a SimpleDiary carrying only
                // the alarm's diary id is handed to the diary screen.
                if (NetworkUtils.isConnected(mContext)) {
                    SimpleDiary diary = new SimpleDiary();
                    diary.setDiaryId(alarm.getDiaryId());
                    CreateDiaryActivity.Companion.launch(mContext, diary, CreateDiaryActivity.FLAG_FROM_DEFAULT);
                }
            }
        });

        convertView.setOnLongClickListener(v -> {
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.mIVDel.setVisibility(View.VISIBLE);
            // Returning true consumes the long press, so the plain click handler does not also
            // run.
            return true;
        });

        // The delete handler is attached only if a listener exists at bind time, so a listener set
        // later reaches only rows bound after it.
        if (mOnAlarmDelClickListener != null) {
            viewHolder.mIVDel.setOnClickListener(v ->
                    mOnAlarmDelClickListener.onAlarmDelClick(alarm));
        }

        return convertView;
    }

    public void setOnAlarmDelClickListener(OnAlarmListClickListener onAlarmDelClickListener) {
        mOnAlarmDelClickListener = onAlarmDelClickListener;
    }

    private static class ViewHolder {
        TextView mTVContent;
        TextView mTVTime;
        ImageView mIVBell;
        ImageView mIVDel;
    }
}
