/*
 * Shows the user's period records month by month in a pager. The Period passed in the arguments
 * only chooses the month the pager opens on. initHeaderView asks the server for period statistics,
 * sorts the result and gives it to the pager adapter, then jumps to that period's month or to the
 * current month. Page changes update the month label and refit the pager height after a delay.
 * payload searches diaries for a fixed list of keywords.
 */
package com.lannovo.girldiary.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.CustomMineVpAdapter;
import com.lannovo.girldiary.model.Period;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.PeriodUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MinePeriodDetail extends AbsMineDetail {

    private ViewPager mViewPager;
    private TextView mTvMonth;
    private Period mPeriod;

    public static final String PERIOD_INFO = "period_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPeriod is null when no PERIOD_INFO argument is given; the success callback then falls
        // back to the current date.
        mPeriod = (Period) getArguments().getSerializable(PERIOD_INFO);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRightName(R.string.add_detail_period);
        setTitleName(R.string.period_record);
    }

    @Override
    protected void initHeaderView(View headerView) {
        mViewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        mTvMonth = (TextView) headerView.findViewById(R.id.tv_month);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // The label shows the month that lies position months after the epoch in the local
                // time zone; for example, position 24 gives "1972.01" where the epoch falls in
                // January locally.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(0);
                c.add(Calendar.MONTH, position);
                Date date = c.getTime();
                mTvMonth.setText(DateUtil.format(date, "yyyy.MM"));
                // The resize runs only after 100 ms, so the newly selected page has time to be
                // added and tagged before it is measured.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resizePager(position);
                    }
                }, 100);
            }
        });
        // The request sends type "period" with startDate and endDate both 0.
        BaseApi.requestApi(ParamBuild.create().add("cmd", "Secret.getDetailStatistics")
                .add("ownerUserId", UserManager.getUserId()).add("startDate", 0)
                .add("endDate", 0).add("type", "period"),
                new BaseApiListener<ResList<Period>>() {
                    @Override
                    public Type getApiResponseType() {
                        // An anonymous TypeToken subclass keeps the full generic type, so Gson can
                        // parse the nested ResList of Period.
                        return new TypeToken<ApiResponse<ResList<Period>>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponseSuccess(ApiRequest<ResList<Period>> request,
                            ApiResponse<ResList<Period>> response) {
                        // The code assumes that both the response body and its data list are
                        // non-null.
                        ResList<Period> periodResList = response.getRes();
                        List<Period> periodList = periodResList.getDatas();
                        // The list is sorted in place before the adapter sees it; the order comes
                        // from PeriodUtil.
                        PeriodUtil.SortPeriodList(periodList);
                        // The adapter is set only on success. On an error response or a failure,
                        // both callbacks are empty and the pager stays without an adapter.
                        mViewPager.setAdapter(new CustomMineVpAdapter(getContext(), periodList));
                        Calendar c = Calendar.getInstance();
                        // With a period, the pager opens on the month of its start; without one,
                        // it opens on the current month.
                        if (mPeriod != null) {
                            c.setTimeInMillis(mPeriod.getStartPeriod());
                        }
                        // onPageSelected, and so the month label and resize, runs here only when
                        // the computed index differs from the current item 0.
                        mViewPager.setCurrentItem(DateUtil.calculateMonthIndex(c));
                    }

                    @Override
                    public void onResponseError(ApiRequest<ResList<Period>> request,
                            ApiResponse<ResList<Period>> response) {

                    }

                    @Override
                    public void onError(ApiRequest<ResList<Period>> request, String message) {

                    }
                });
        // Loading is hidden right after requestApi returns, whatever the success and error
        // callbacks later do.
        hideLoading();
    }

    // Fits the pager height to the content of the page tagged with the given position
    public void resizePager(int position) {
        View view = mViewPager.findViewWithTag(position);
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(mViewPager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Height is the measured height, which already includes the view's padding.
            int pagerHeight = view.getMeasuredHeight();
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight);
            params.topMargin = DensityUtil.dip2px(getContext(), 4);
            params.bottomMargin = params.topMargin;
            params.leftMargin = DensityUtil.dip2px(getContext(), 2);
            params.rightMargin = params.leftMargin;
            mViewPager.setLayoutParams(params);
        }
    }

    @Override
    protected View createHeaderViw() {
        return View.inflate(getContext(), R.layout.mine_period_detail_header, null);
    }

    @Override
    public ParamBuild payload() {
        // The search word is a fixed comma-separated list of three terms.
        return ParamBuild.create().add("cmd", "Secret.searchDiary")
                .add("ownerUserId", UserManager.getUserId())
                .add("word", "\u7ecf\u671f,\u6708\u7ecf,\u5927\u59e8\u5988");
    }

    @Override
    protected String returnJumpType() {
        return "tag_period";
    }
}
