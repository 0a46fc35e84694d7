/*
 * Shows a monthly sign-in record: a pager of calendar grids with one page per month, plus summary
 * texts for total days, consecutive days and a money amount. Selecting a page works out that
 * page's month from its position, updates the month label and, after a short delay, resizes the
 * pager to the height of that page's content. loadData fills the summary texts once the activity
 * is created, after onViewCreated has looked up every TextView. The inner adapter supplies each
 * page's grid view, its day models and the grid adapter that binds them.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.AbstractCalendarAdapter;
import com.lannovo.girldiary.adapter.BaseCalendarPagerAdapter;
import com.lannovo.girldiary.adapter.MineCtdownCyOnAdapter;
import com.lannovo.girldiary.model.SignInRecordModel;
import com.lannovo.girldiary.ui.widget.FixViewPager;
import com.lannovo.girldiary.ui.widget.OnPageChangeAdapter;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class SignInRecordFragment extends BaseFragment {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "SignInRecordFragment:";

    private TextView mMonthText;

    private TextView mTotalDayText;

    private TextView mContinuousText;

    private TextView mRedEnvelopeCountText;

    private FixViewPager mViewPager;

    /**
     * Groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50" and 7 becomes "7.00".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat(",##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTitle.setBackgroundResource(R.color.red_envelope_color);
        setTitleName(R.string.sign_in_record);

        mMonthText = (TextView) findViewById(R.id.tv_month);
        mTotalDayText = (TextView) findViewById(R.id.tv_total_day_count);
        mContinuousText = (TextView) findViewById(R.id.tv_continuous_day_count);
        mRedEnvelopeCountText = (TextView) findViewById(R.id.tv_my_red_envelope);

        mViewPager = (FixViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new SignInRecordAdapter(getContext()));

        mViewPager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(final int position) {
                // Position counts months from the month holding the epoch instant in the default
                // time zone, so position 12 is one year after position 0.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                calendar.add(Calendar.MONTH, position);
                Date month = calendar.getTime();
                mMonthText.setText(DateUtil.format(month, "yyyy.MM"));

                // The resize runs 200 ms later rather than at once, so the selected page's view is
                // looked up and measured after the pager has had a chance to lay it out.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resizePager(position);
                    }
                }, 200);
            }
        });
        // Opens on the page that DateUtil.calculateMonthIndex gives for today; the listener is
        // attached before this call so a resulting page selection reaches it.
        mViewPager.setCurrentItem(DateUtil.calculateMonthIndex(Calendar.getInstance()));
    }

    public void resizePager(int position) {
        // Finds the page by a tag equal to its position; if no view carries that tag, the pager
        // keeps its current size.
        View tag = mViewPager.findViewWithTag(position);
        if (tag != null) {
            // An exact pager width with an unspecified height lets the page report its full
            // natural height for that width.
            tag.measure(View.MeasureSpec.makeMeasureSpec(mViewPager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The pager takes the page's measured height, which includes its vertical padding, so
            // months with more week rows get a taller pager.
            int h = tag.getMeasuredHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h);
            // A fresh LayoutParams replaces the old one on every resize, so the 4 dp vertical and
            // 2 dp horizontal margins must be set again each time; these are LinearLayout params,
            // so the pager's parent must be a LinearLayout.
            params.topMargin = DensityUtil.dip2px(getContext(), 4f);
            params.bottomMargin = params.topMargin;

            params.leftMargin = DensityUtil.dip2px(getContext(), 2f);
            params.rightMargin = params.leftMargin;

            mViewPager.setLayoutParams(params);
        }
    }

    @Override
    protected boolean hasTitleThemeChanged() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the TextViews that loadData writes have already been found.
        loadData();
    }

    private void loadData() {
        mMonthText.setText(DateUtil.format(System.currentTimeMillis(), "yyyy.MM"));
        mTotalDayText.setText(getString(R.string.$s_day, 30));
        mContinuousText.setText(getString(R.string.$s_day, 8));
        // nextDouble gives a value in [0, 1), so the amount lies in [0, 1000); 523.456 is shown as
        // "523.46".
        mRedEnvelopeCountText.setText(getString(R.string.$s_yuan, mDecimalFormat.format
                (new Random().nextDouble() * 1000d)));
    }

    /**
     * Each page inflates a grid layout, builds that month's day models and wraps them in a grid
     * adapter that also receives the pager.
     */
    class SignInRecordAdapter extends BaseCalendarPagerAdapter<SignInRecordModel,
            MineCtdownCyOnAdapter<SignInRecordModel>> {

        public SignInRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getItemView(Context context, ViewGroup container, int position) {
            return LayoutInflater.from(context).inflate(R.layout.layout_sign_in_girdview,
                    container, false);
        }

        @Override
        public List<SignInRecordModel> getMonthData(Calendar month) {
            return AbstractCalendarAdapter.createMonthData(month, SignInRecordModel.class);
        }

        @Override
        public MineCtdownCyOnAdapter<SignInRecordModel> getCalendarGridAdapter(Context context,
                                                                               List<SignInRecordModel> days) {
            return new MineCtdownCyOnAdapter<>(context, days, mViewPager, false);
        }

        /**
         * Casts the page view to GridView, so the root of layout_sign_in_girdview must be a
         * GridView.
         */
        @Override
        protected void bindGridAdapter(View view, MineCtdownCyOnAdapter<SignInRecordModel>
                adapter) {
            ((GridView) view).setAdapter(adapter);
        }

        @Override
        protected void requestData(String startTime, String endTime, MineCtdownCyOnAdapter<SignInRecordModel> adapter) {

        }
    }
}
