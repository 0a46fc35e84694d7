/*
 * Binds a day group of diaries to a list row. The date header comes from the group's first diary,
 * and an inner ListView shows every diary in the group. The header date's color cycles through
 * seven colors by row position.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.item.DiaryListContentAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.DiaryListModel;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class DiaryListAdapter extends QuickAdapter<DiaryListModel> {
	/**
	 * Indexed by row position modulo 7. Row 9, for example, uses index 2.
	 */
	public static final int[] DATE_COLOR = new int[]{
		Color.parseColor("#f55066"),
		Color.parseColor("#c6ecef"),
		Color.parseColor("#ff8240"),
		Color.parseColor("#9cd20a"),
		Color.parseColor("#ff96aa"),
		Color.parseColor("#f1b8e3"),
		Color.parseColor("#88c4cf")
	};
	public DiaryListAdapter(Context context, List<DiaryListModel> data, @LayoutRes int layoutResId, Object... args) {
		super(context, data, layoutResId, args);
	}

	@Override
	public void convert(@NonNull ViewHolder helper, @NonNull DiaryListModel item, int position) {
		TextView tvDiaryDate = helper.getView(R.id.diary_date);
		TextView tvDiaryMonth = helper.getView(R.id.diary_month);
		TextView tvDiaryWeek = helper.getView(R.id.diary_week);

		Calendar calendar = Calendar.getInstance();
		// Requires diarys to be non-empty. mTime is in seconds, so it is scaled to milliseconds.
		calendar.setTimeInMillis(item.diarys.get(0).mTime * 1000L);
		tvDiaryDate.setTextColor(DATE_COLOR[position % DATE_COLOR.length]);
		tvDiaryDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		// Calendar months are 0-based, hence +1. A single digit is zero-padded, so month 3 prints
		// as "03".
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		StringBuilder builder = new StringBuilder();
		if (month.length() == 1) {
			month = "0" + month;
		}
		tvDiaryMonth.setText(builder.append(month).append(".").append(calendar.get(Calendar.YEAR)).toString());
		tvDiaryWeek.setText(DateUtil.getWeek(calendar.getTime()));

		ListView listView = helper.getView(R.id.list_diary);
		// The inner adapter is created whenever a row view is bound to a different diary group.
		// Later binds of that row to the same group only call notifyDataSetChanged on it.
		if (listView.getAdapter() == null || listView.getTag() != item.diarys) {
			// Compared by reference through !=, so a new list object with equal contents still
			// gets a fresh inner adapter.
			listView.setTag(item.diarys);
			listView.setAdapter(new DiaryListContentAdapter(
				mContext, item.diarys, R.layout.diary_list_item_item, true));
		} else {
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}
}
