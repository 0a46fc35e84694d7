/*
 * Builds the day cells of a seven-column period calendar, showing each date with a background and
 * text colour set by its period status. For each cell, getView turns the cell's mTime into a Date
 * and asks PeriodUtil.getPeriodStatus for a status. It checks against the periods list when that
 * list is non-empty, and otherwise against the single mPeriod wrapped in a one-element list. The
 * isMineDetail flag, fixed at construction, chooses both the cell size computed once in calcSize
 * and which of two image sets is used. setDatas swaps the cells and the single period, then
 * redraws.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.PeriodUtil;
import com.lannovo.girldiary.utils.ResUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PeriodGridAdapter extends AbstractCalendarAdapter<Period> {

    /**
     * Picks between two cell sizes and two background image sets; it is never changed after
     * construction.
     */
    private boolean isMineDetail;
    private Period mPeriod;
    /**
     * When non-empty, statuses are computed against this list and mPeriod is ignored. The
     * single-period constructor leaves it as the initial empty list.
     */
    List<Period> periods = new ArrayList<>();
    /**
     * Reused scratch list that is cleared and refilled with mPeriod on every getView call when
     * periods is empty.
     */
    List<Period> minePeriods = new ArrayList<>();
    private int mItemWidth;
    private int mItemHeight;

    public PeriodGridAdapter(Context context, List<Period> datas, Period period, boolean isMineDetail) {
        super(context, datas);
        this.isMineDetail = isMineDetail;
        mPeriod = period;
        calcSize();
    }

    public PeriodGridAdapter(Context context, List<Period> datas, List<Period> periods, boolean isMineDetail) {
        super(context, datas);
        this.isMineDetail = isMineDetail;
        this.periods = periods;
        calcSize();
    }

    /**
     * Splits the usable screen width into seven columns with integer division. For example, with
     * mScreenW 1080 in detail mode, (1080 - 38) / 7 = 148, giving 148x148 cells. In the other
     * mode, 107dp converted to pixels is subtracted instead, and the height is 4 pixels less than
     * the width.
     */
    private void calcSize() {
        if (isMineDetail) {
            mItemWidth = (Constants.AppParams.mScreenW - 38) / 7;
            mItemHeight = mItemWidth;
        } else {
            mItemWidth = (Constants.AppParams.mScreenW - DensityUtil.dip2px(mContext, 107.0F)) / 7;
            mItemHeight = mItemWidth - 4;
        }
    }

    /**
     * The new period only affects rendering when periods is empty, because getView prefers a
     * non-empty periods list.
     */
    public synchronized void setDatas(List<Period> datas, Period period) {
        mDatas = datas;
        mPeriod = period;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.mine_period_grid_item, position);

        // Size is applied only when the view has no layout params yet. A view that already carries
        // params keeps its earlier size.
        ViewGroup.LayoutParams layoutParams = viewHolder.getConvertView().getLayoutParams();
        if (layoutParams == null) {
            ViewGroup.LayoutParams params = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
            viewHolder.getConvertView().setLayoutParams(params);
        }

        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
        Period period = mDatas.get(position);

        // The Date constructor takes milliseconds, so DateUtil.s2millis is what turns the stored
        // mTime into that scale.
        Date date = new Date(DateUtil.s2millis(period.mTime));
        String periodStatus;
        if (periods.isEmpty()) {
            minePeriods.clear();
            minePeriods.add(mPeriod);
            periodStatus = PeriodUtil.getPeriodStatus(date, minePeriods);
        } else {
            periodStatus = PeriodUtil.getPeriodStatus(date, periods);
        }

        // Ovulatory day and crisis share one look. safePeriod and any unrecognised status both
        // fall to the default branch, where days outside the shown month get a separate background
        // and text colour.
        switch (periodStatus) {
            case "menses":// 月经期
                if (isMineDetail) {
                    viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_grid_down_grid_detail_bg);
                } else {
                    viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_grid_pmenses);
                }
                tvTime.setTextColor(ResUtil.getColor(R.color.white));
                break;
            case "ovulatoryDay"://排卵日
            case "crisis"://危险期
                if (isMineDetail) {
                    viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_grid_detail_ovulatory);
                } else {
                    viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_grid_ovulatory);
                }
                tvTime.setTextColor(ResUtil.getColor(R.color.white));
                break;
            case "safePeriod": //安全期
            default:
                if (period.isNotThisMonth) {
                    tvTime.setTextColor(ResUtil.getColor(R.color.text_bk));
                    if (isMineDetail) {
                        viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_not_month);
                    } else {
                        viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_safe_nm);
                    }
                } else {
                    tvTime.setTextColor(ResUtil.getColor(R.color.text_black));
                    if (isMineDetail) {
                        viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_grid_down_grid_detail_no_bg);
                    } else {
                        viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_period_grid_safe);
                    }

                }
                break;
        }

        tvTime.setText(period.getDateString());

        return viewHolder.getConvertView();
    }

}
