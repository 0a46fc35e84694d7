/*
 * Shows a month-by-month calendar in a pager and turns a tapped day into a diary action. There are
 * 4000 pages, and each one is a month counted from the month that holds time 0 in the local time
 * zone. CalenderPagerAdapter builds each page on demand as a grid of SimpleDiary cells. The arrow
 * buttons move one page within the same 0 to 3999 range. A tapped day goes first to the optional
 * listener; unless that returns true, CreateDiaryActivity is launched for it, and the dialog
 * closes in both cases.
 */
package com.lannovo.girldiary.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.CalendarAdapter;
import com.lannovo.girldiary.adapter.SelectDateCalendarAdapter;
import com.lannovo.girldiary.helper.ViewHolder;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class SelectDateDialog extends DialogFragment implements View.OnClickListener {


    /**
     * The pager's item index is the month offset that CalenderPagerAdapter uses.
     */
    private ViewPager mVPSelectDate;
    /**
     * This listener receives date selections. Returning true from it stops the default diary
     * launch.
     */
    private OnSelectDateDialogEventListener mOnSelectDateDialogDismissListener;

    public SelectDateDialog() {
        //无参构造方法
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent window background is set on every start, so the layout's own shape shows
        // without the default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//Android 不规则 dialog
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_date, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVPSelectDate = (ViewPager) view.findViewById(R.id.vp_select_date);

        view.findViewById(R.id.iv_delete).setOnClickListener(this);
        view.findViewById(R.id.iv_left).setOnClickListener(this);
        view.findViewById(R.id.iv_right).setOnClickListener(this);

        initView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested on the new dialog's window before its content is
        // installed, which is when the window still accepts it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initView() {
        SelectDateDialog.CalenderPagerAdapter adapter = new SelectDateDialog.CalenderPagerAdapter(getActivity());
        mVPSelectDate.setAdapter(adapter);
        //滑动到当前日期
        int position = DateUtil.calculateMonthIndex(Calendar.getInstance());
        mVPSelectDate.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                dismiss();
                break;
            case R.id.iv_left:
                setIndex(-1);
                break;

            case R.id.iv_right:
                setIndex(1);
                break;
        }
    }

    private void setIndex(int offsetIndex) {
        int currentItem = mVPSelectDate.getCurrentItem();
        currentItem = currentItem + offsetIndex;
        // Moves are limited to 0 through 3999, matching getCount, so the first and last pages
        // ignore the arrow pointing out of range.
        if (currentItem >= 0 && currentItem < 4000)
            mVPSelectDate.setCurrentItem(currentItem);
    }

    public void setOnSelectDateDialogDismissListener(OnSelectDateDialogEventListener onSelectDateDialogDismissListener) {
        mOnSelectDateDialogDismissListener = onSelectDateDialogDismissListener;
    }


    public interface OnSelectDateDialogEventListener {
        boolean onSelectDate(SimpleDiary simpleDiary);
    }

    /**
     * 日历的适配器
     */
    private class CalenderPagerAdapter extends PagerAdapter {
        private Context mContext;

        public CalenderPagerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return 4000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a fresh layout, which destroyItem removes when the pager drops
            // the page.
            View rootView = View.inflate(mContext, R.layout.item_vp_select_date, null);
            TextView mTVDate = (TextView) rootView.findViewById(R.id.tv_date);
            GridView mGVCalendar = (GridView) rootView.findViewById(R.id.gv_calendar);
            mGVCalendar.setBackgroundResource(0);

            //根据position初始化当前VIEW的日历数据
            Calendar calendar = Calendar.getInstance();
            // Starting at time 0 and adding position months gives the page's month. Position 0 is
            // the month of time 0 in the local time zone, and position 12 is the same month one
            // year later.
            calendar.setTimeInMillis(0);
            calendar.add(Calendar.MONTH, position);
            // The pattern prints the four-digit year and the two-digit month with fixed text
            // around them.
            String date = DateUtil.format(calendar.getTimeInMillis(), "yyyy \u5e74 MM\u6708");
            mTVDate.setText(date);
            // The grid cells for this month come from CalendarAdapter.createMonthData, typed as
            // SimpleDiary.
            List<SimpleDiary> list = CalendarAdapter.createMonthData(calendar, SimpleDiary.class);

            SelectDateCalendarAdapter adapter = new SelectDateCalendarAdapter(mContext, list);
            //绑定数据
            mGVCalendar.setAdapter(adapter);
            // 点击日历, 创建日记
            mGVCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewHolder viewHolder = (ViewHolder) view.getTag();
                    if (viewHolder != null) {
                        View mVCalendar = viewHolder.getView(R.id.calendar_date);
                        // Only cells whose date view carries a SimpleDiary tag react to a tap.
                        // Other cells ignore it.
                        if (mVCalendar.getTag() instanceof SimpleDiary) {
                            // A listener that returns true has handled the date itself. With no
                            // listener, or a false result, the default opens CreateDiaryActivity
                            // for that day.
                            if (mOnSelectDateDialogDismissListener != null && mOnSelectDateDialogDismissListener.onSelectDate((SimpleDiary) mVCalendar.getTag())) {

                            } else {
                                CreateDiaryActivity.launch(getActivity(), (SimpleDiary) mVCalendar.getTag());
                            }
                            // The dialog closes after either path.
                            dismiss();
                        }
                    }
                }
            });
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                // The grid's adapter is cleared before the page is removed, so the per-page
                // adapter and its month list are released with the page.
                View view = ((View) object).findViewById(R.id.gv_calendar);
                if (view != null && view instanceof GridView) {
                    ((GridView) view).setAdapter(null);
                }
                ((View) object).destroyDrawingCache();
                container.removeView((View) object);
            }
        }
    }
}
