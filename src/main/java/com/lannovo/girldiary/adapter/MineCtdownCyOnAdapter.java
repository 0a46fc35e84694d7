/*
 * Fills a seven-column calendar grid, showing each day's number and marking some days with a hook
 * icon, white text and a highlighted background. Each cell's size comes from the screen width
 * divided by seven, with a different margin and aspect in detail mode. In detail mode, a day is
 * marked when its showDate equals that of any item in the flag list given to setDatas(List).
 * Otherwise it is marked when the CtDownCyonModel's data contains its showDate. mDatas holds the
 * days shown, while the flag list and the model only decide which days are marked.
 */
package com.lannovo.girldiary.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.BaseCalendarItem;
import com.lannovo.girldiary.model.CtDownCyonModel;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.ResUtil;

import java.util.List;

public class MineCtdownCyOnAdapter<T extends BaseCalendarItem> extends AbstractCalendarAdapter<T> {
    /**
     * Days to mark in detail mode; set by the one-argument setDatas and returned by getGetDatas.
     */
    private List<T> mFlagList;
    private int mItemWidth;
    private int mItemHeight;
    private ViewPager mViewPager;
    private CtDownCyonModel mCtDownCyonModel;
    private boolean isMineDetail = false;

    public MineCtdownCyOnAdapter(Context context, List<T> datas, CtDownCyonModel ctDownCyonModel, boolean isMineDetail) {
        super(context, datas);
        this.isMineDetail = isMineDetail;
        mCtDownCyonModel = ctDownCyonModel;
        calcSize();
    }

    public MineCtdownCyOnAdapter(Context context, List<T> datas, ViewPager viewPager, boolean isMineDetail) {
        super(context, datas);
        this.isMineDetail = isMineDetail;
        mViewPager = viewPager;
        calcSize();
    }

    public void setDatas(List<T> datas, CtDownCyonModel ctDownCyonModel) {
        mDatas = datas;
        mCtDownCyonModel = ctDownCyonModel;
        notifyDataSetChanged();
    }

    @Override
    public void setDatas(List<T> datas) {
        // Unlike the two-argument form, this leaves the shown days in mDatas unchanged and only
        // replaces the marking list.
        mFlagList = datas;
        notifyDataSetChanged();
    }


    public List<T> getGetDatas() {
        return mFlagList;
    }

    private void calcSize() {
        if (isMineDetail) {
            // Detail cells are square: with mScreenW 1080, (1080 - 38) / 7 gives 148 px by integer
            // division.
            mItemWidth = (Constants.AppParams.mScreenW - 38) / 7;
            mItemHeight = mItemWidth;
        } else {
            mItemWidth = (Constants.AppParams.mScreenW - DensityUtil.dip2px(mContext, 107)) / 7;
            // Otherwise the margin is 107 dp converted to pixels, and cells are 4 px shorter than
            // they are wide.
            mItemHeight = mItemWidth - 4;
        }
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {


        final ViewHolder viewHolder = ViewHolder.get(mContext, view, null, R.layout.me_count_down_grid_item, pos);
        ViewGroup.LayoutParams layoutParams = viewHolder.getConvertView().getLayoutParams();
        // Only a view with no layout params yet gets the computed size; a recycled cell keeps the
        // size it already has.
        if (layoutParams == null) {
            ViewGroup.LayoutParams lp = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
            viewHolder.getConvertView().setLayoutParams(lp);
        }
        ImageView ivHook = (ImageView) viewHolder.getView(R.id.iv_hook);
        ViewGroup.LayoutParams ivHookLp = ivHook.getLayoutParams();
        ivHookLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The hook is 70% of the cell width, truncated: 148 px gives 103.
        ivHookLp.width = (int) (mItemWidth*0.7);
        ivHook.setLayoutParams(ivHookLp);

        final T calendarStringItem = mDatas.get(pos);

        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_time);
        boolean isToday = false;
        if (isMineDetail) {
            tvTime.setTextSize(DensityUtil.px2sp(mContext, 36));
            if (this.mFlagList == null || this.mFlagList.isEmpty()) {
                isToday = false;
            } else {
                for (int i = 0; i < mFlagList.size(); i++) {
                    T flag = mFlagList.get(i);
                    // Exact string match on showDate; the first equal flag is enough, and an empty
                    // or null list marks nothing.
                    if (flag.showDate.equals(calendarStringItem.showDate)) {
                        isToday = true;
                        break;
                    }
                }
            }

        } else {
            if (mCtDownCyonModel == null) {
                isToday = false;
            } else {
                // The model's data list must hold a string equal to this showDate for the day to
                // be marked.
                isToday = mCtDownCyonModel.getData().contains(calendarStringItem.showDate);
            }
        }
        tvTime.setText(getDateString(mDatas.get(pos).showDate));

        // Faded pink marks days outside the month, but the marked branch below sets white text
        // again, so a marked day outside the month still shows white.
        if (calendarStringItem.isNotThisMonth) {
            tvTime.setTextColor(ResUtil.getColor(R.color.pink_80ff96aa));
        } else if (isToday) {
            tvTime.setTextColor(ResUtil.getColor(R.color.white));
        } else {
            tvTime.setTextColor(ResUtil.getColor(R.color.pink_ff96aa));
        }

        if (isToday) {
            ivHook.setVisibility(View.VISIBLE);
            if (isMineDetail) {
                viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_grid_down_grid_detail_bg);
            } else {
                viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_grid_down_grid_bg);
            }
            tvTime.setTextColor(ResUtil.getColor(R.color.white));
        } else {
            ivHook.setVisibility(View.GONE);
            if (isMineDetail) {
                viewHolder.getConvertView().setBackgroundResource(R.mipmap.mine_grid_down_grid_detail_no_bg);
            } else {
                // Clears any background this recycled view kept from a marked day.
                viewHolder.getConvertView().setBackgroundDrawable(null);
            }
        }

        return viewHolder.getConvertView();
    }


    /**
     * Returns showDate from its seventh character on, so an eight-character string gives its last
     * two characters; null, empty or strings under seven characters give an empty string.
     */
    public String getDateString(String showDate) {
        return !TextUtils.isEmpty(showDate) && showDate.length() > 6 ? showDate.substring(6) : "";
    }

}
