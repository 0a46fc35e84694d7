/*
 * Lists saved drafts as rows showing the save date, the save time and a description built from the
 * diary's date. The date text is colored by the day of the week it was saved. Rows are recycled
 * through ViewHolder.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryResponse;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 草稿box列表
 */
public class DraftItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<DiaryResponse> mDraftList;
    
    private final int[] mColors =  new int[]{
            Color.parseColor("#f55066"),
            Color.parseColor("#c6ecef"),
            Color.parseColor("#ff8240"),
            Color.parseColor("#9cd20a"),
            Color.parseColor("#ff96aa"),
            Color.parseColor("#f1b8e3"),
            Color.parseColor("#88c4cf")
    };

	public DraftItemAdapter(Context context, List<DiaryResponse> draftList) {
		mContext = context;
		mDraftList = draftList; 
	}
	@Override
	public int getCount() {
		// A null list shows as empty.
		return mDraftList != null? mDraftList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position.
		return mDraftList != null && mDraftList.size() > position ? 
				mDraftList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder =
	            ViewHolder.get(mContext, convertView, parent, R.layout.item_draft_list, position);
	    TextView mTVDate = viewHolder.getView(R.id.tv_modify_date_draft);
	    TextView mTVTime = viewHolder.getView(R.id.tv_modify_time_draft);
	    TextView mTVDesc = viewHolder.getView(R.id.tv_desc_draft_item);
	    
	    // Reads the list directly; getCount keeps position in range for a non-null list.
	    DiaryResponse diaryResponse = mDraftList.get(position);
	    // The save time is stored in seconds and scaled to milliseconds for Calendar and DateUtil.
	    long modifyTime = diaryResponse.mSavedTimeInSeconds * 1000L;
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(modifyTime);

	    // DAY_OF_WEEK runs 1 to 7 starting at Sunday, so subtracting 1 indexes the seven colors.
	    // Sunday gets the first color.
	    mTVDate.setTextColor(mColors[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
	    mTVDate.setText(DateUtil.format(modifyTime, "dd.MM.yyyy"));

	    mTVTime.setText(DateUtil.format(modifyTime, "HH:mm"));

	    // The draft_desc string must contain one format placeholder, which is filled with
	    // showDate.
	    mTVDesc.setText(String.format(mContext
	            .getResources().getString(R.string.draft_desc), diaryResponse.showDate));

		return viewHolder.getConvertView();
	}
}
