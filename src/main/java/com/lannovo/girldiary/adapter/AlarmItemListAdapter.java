/*
 * Shows the alarms of one group as rows of content, time and a bell, and lets the user open the
 * linked diary or reveal a delete icon. Rows are recycled through a ViewHolder kept as the row's
 * tag, and each bind resets the delete icon to hidden and the time text to empty before filling
 * them. A long press shows the delete icon. A tap hides it again, or, when it is already hidden
 * and the network check passes, opens the diary. Tapping the icon forwards the alarm to the
 * listener given to setOnAlarmDelClickListener.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.listener.OnAlarmListClickListener;
import com.lannovo.girldiary.model.Alarm;
import com.lannovo.girldiary.ui.activity.DiaryPagerActivity;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.NetworkUtil;

import java.util.List;

public class AlarmItemListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Alarm> alarmList;
    private OnAlarmListClickListener mOnAlarmDelClickListener;

    public AlarmItemListAdapter(Context context, List<Alarm> alarmList) {
        this.alarmList = alarmList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return alarmList == null ? 0 : alarmList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_item_fragment_alarmlist, null);
            holder.mTVContent = (TextView) convertView.findViewById(R.id.tv_content_fragment_alarmlist);
            holder.mIVBell = (ImageView) convertView.findViewById(R.id.iv_bell_fragment_alarmlist);
            holder.mTVTime = (TextView) convertView.findViewById(R.id.tv_time_fragment_alarmlist);
            holder.mIVDel = (ImageView) convertView.findViewById(R.id.iv_del_alarmlist);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Alarm alarm = alarmList.get(position);
        holder.mTVContent.setText(alarm.content);
        // Resetting here matters because a recycled row may still show the delete icon or the time
        // of the alarm it displayed before.
        holder.mIVDel.setVisibility(View.INVISIBLE);
        holder.mTVTime.setText("");
        // Status "C" rows use the stored alarmTime, which is in seconds and so is scaled by 1000,
        // and are drawn dark. All other statuses use getNextAlarmTime, which is passed to format
        // as milliseconds, with the light bell and grey text. A zero time leaves the time text
        // empty.
        if ("C".equals(alarm.status)) {
            if (alarm.setTime != 0) {
                holder.mTVTime.setText(alarm.getAlarmUnitStr(mContext) + DateUtil.format(alarm.alarmTime * 1000L, "HH:mm"));
            }
            holder.mIVBell.setImageResource(R.mipmap.ic_bell_dark);
            holder.mTVContent.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
            holder.mTVTime.setTextColor(mContext.getResources().getColor(R.color.color_text_dark));
        } else {
            if (alarm.getNextAlarmTime() != 0) {
                holder.mTVTime.setText(alarm.getAlarmUnitStr(mContext) + DateUtil.format(alarm.getNextAlarmTime(), "HH:mm"));
            }
            holder.mIVBell.setImageResource(R.mipmap.ic_bell_light);
            holder.mTVContent.setTextColor(mContext.getResources().getColor(R.color.color_777777));
            holder.mTVTime.setTextColor(mContext.getResources().getColor(R.color.color_777777));
        }
        holder.mIVDel.setTag(alarm);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder from the clicked row's tag, so the visibility check applies to
                // the row that was tapped rather than to the one captured at bind time.
                ViewHolder mHolder = (ViewHolder) v.getTag();
                if (mHolder.mIVDel.getVisibility() == View.VISIBLE) {
                    mHolder.mIVDel.setVisibility(View.INVISIBLE);
                } else {
                    if (NetworkUtil.checkNetworkState(mContext)) {
                        DiaryPagerActivity.launch(mContext, alarm.diaryId);
                    }
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ViewHolder mHolder = (ViewHolder) v.getTag();
                mHolder.mIVDel.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // The delete icon is wired only if a listener was set before the row is bound; rows bound
        // earlier get no click handler on the icon.
        if (mOnAlarmDelClickListener != null) {
            holder.mIVDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAlarmDelClickListener.onAlarmDelClick(alarm);
                }
            });
        }
        return convertView;
    }

    public void setOnAlarmDelClickListener(OnAlarmListClickListener onAlarmDelClickListener) {
        this.mOnAlarmDelClickListener = onAlarmDelClickListener;
    }

    private class ViewHolder {
        TextView mTVContent;
        ImageView mIVBell;
        TextView mTVTime;
        ImageView mIVDel;
    }
}
