/*
 * Fills a date-picker month grid from SimpleDiary cells. Each in-month cell shows its date and
 * gets a selected-day circle when its showDate equals today's yyyyMMdd string. Out-of-month cells
 * are blanked. Every cell's view carries its SimpleDiary as a tag, so click handling can recover
 * the date.
 */
package com.lannovo.girldiary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.widget.CalendarTextView;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.List;

public class SelectDateCalendarAdapter extends AbstractCalendarAdapter<SimpleDiary> {

	private Context mContext;
	private String today;
	public SelectDateCalendarAdapter(Context context, List<SimpleDiary> mDatas) {
		super(context);
		mContext = context;
		this.mDatas = mDatas;
		 // Computed once per adapter, so an adapter kept alive past midnight keeps circling the
		 // earlier day.
		 today = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
		
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
				parent, R.layout.item_day_select_date, position);
		
		SimpleDiary diary = mDatas.get(position);
		CalendarTextView mCTVDay = (CalendarTextView) viewHolder.getView(R.id.calendar_date);
        // Cells for days outside the shown month are cleared of text and background.
        if(!diary.isNotThisMonth) {
        	 mCTVDay.setText(diary.getDateString());
             // Both values are yyyyMMdd strings, so a plain equals match marks today's cell.
             if (today.equals(diary.showDate)) {
            	 mCTVDay.setBackgroundResource(R.drawable.bg_circle_selected_day);
             } else {
            	 mCTVDay.setBackgroundResource(0);
             }
        } else {
        	 mCTVDay.setText("");
        	 mCTVDay.setBackgroundResource(0);
        }
       
    	// Set for blank out-of-month cells too, so every cell can be mapped back to its diary
    	// entry.
    	mCTVDay.setTag(diary);

		return viewHolder.getConvertView();
	}
}
