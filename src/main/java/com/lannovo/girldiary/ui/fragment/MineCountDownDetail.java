/*
 * Shows the detail screen for one countdown or counting tag. onCreate reads the tag word, its
 * type, a day count and a month index from the arguments. onViewCreated then rewrites mWord with a
 * type suffix, so what initHeaderView and payload see in mWord depends on whether they run before
 * or after it. The header pager shows one page per month, and each page change updates the month
 * label and refits the pager height. mEvent keeps the bare word for the tag name.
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
import com.lannovo.girldiary.helper.DiaryItems;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.ResUtil;

import java.util.Calendar;
import java.util.Date;

public class MineCountDownDetail extends AbsMineDetail {
    private String mWord;
    private int mEnrollCount;
    private ViewPager mViewPager;
    private TextView mTvMonth;
    private TextView mTvContent;
    private String mType;
    private int mIndex;
    private String mEvent;

    public static final String WORD = "word";
    public static final String TYPE = "type";
    public static final String INDEX = "index";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWord = getArguments().getString(WORD);
        // mEvent keeps the word exactly as passed, because mWord is later extended with a suffix;
        // getDiaryTagName returns this unsuffixed value.
        mEvent = mWord;
        mType = getArguments().getString(TYPE);
        // The count is read under a key equal to the word itself rather than a fixed constant;
        // when that key is absent the count is 0.
        mEnrollCount = getArguments().getInt(mWord, 0);
        // Without an INDEX argument, the pager opens on the month index that DateUtil computes
        // from the current date.
        mIndex = getArguments().getInt(INDEX, DateUtil.calculateMonthIndex(Calendar.getInstance()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The right title button reads to_counting when DiaryItems treats the jump type as a
        // counting tag, and add_diary otherwise.
        setTitleRightName(DiaryItems.isCountingTag(returnJumpType()) ? R.string.to_counting : R.string.add_diary);
        // Only the type "countdown" gets the count_down suffix; any other type, including null,
        // gets the counting suffix.
        if (isCountDown()) {
            mWord = mEvent + ResUtil.getString(R.string.count_down);
            setTitleName(mWord);
        } else {
            mWord = mEvent + ResUtil.getString(R.string.counting);
            setTitleName(mWord);
        }
    }

    private boolean isCountDown() {
        // The constant is compared first, so a null mType gives false instead of throwing.
        return "countdown".equals(mType);
    }

    @Override
    protected void initHeaderView(View headerView) {
        mViewPager = (ViewPager) headerView.findViewById(R.id.view_pager);
        mTvMonth = (TextView) headerView.findViewById(R.id.tv_month);
        mTvContent = (TextView) headerView.findViewById(R.id.tv_content);
        mViewPager.setAdapter(new CustomMineVpAdapter(getContext(), mType, mWord));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // A page position counts months from the epoch: the calendar is reset to time 0
                // and then advanced by position months. For example, where the epoch falls in
                // January locally, position 12 shows "1971.01".
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(0);
                c.add(Calendar.MONTH, position);
                Date date = c.getTime();
                mTvMonth.setText(DateUtil.format(date, "yyyy.MM"));
                // The pager is resized at once and again after 200 ms, because the page view
                // tagged with this position may not be found or fully laid out on the first call.
                resizePager(position);
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resizePager(position);
                    }
                }, 200);
            }
        });
        if (isCountDown()) {
            // The format string receives the word and the day count in that order.
            mTvContent.setText(String.format(ResUtil.getString(R.string.count_down_day), mWord, mEnrollCount));
        } else {
            mTvContent.setText(String.format(ResUtil.getString(R.string.counting_day), mWord, mEnrollCount));
        }
        // This is called after the adapter and listener are attached, and onPageSelected fires
        // only when mIndex differs from the current item. So with mIndex 0 the month label is not
        // set here.
        mViewPager.setCurrentItem(mIndex);
        hideLoading();
    }

    // Fits the pager height to the content of the page tagged with the given position
    public void resizePager(int position) {
        // Works only if the adapter tags each page view with its position as an Integer, because
        // the boxed int is matched with equals.
        View view = mViewPager.findViewWithTag(position);
        if (view != null) {
            // Width is forced to the pager's width and height is left unspecified, so the page
            // reports the full height of its content.
            view.measure(View.MeasureSpec.makeMeasureSpec(mViewPager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Height is the measured height, which already includes the view's top and bottom padding.
            int pagerHeight = view.getMeasuredHeight();
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pagerHeight);
            // New LinearLayout params replace the old ones, which assumes the pager's parent is a
            // LinearLayout. The margins are 4dp top and bottom and 2dp left and right.
            params.topMargin = DensityUtil.dip2px(getContext(), 4);
            params.bottomMargin = params.topMargin;
            params.leftMargin = DensityUtil.dip2px(getContext(), 2);
            params.rightMargin = params.leftMargin;
            mViewPager.setLayoutParams(params);
        }
    }


    @Override
    protected View createHeaderViw() {
        return View.inflate(getContext(), R.layout.mine_count_down_detail_header, null);
    }

    @Override
    public ParamBuild payload() {
        // The search uses mWord, which carries the type suffix once onViewCreated has run.
        return ParamBuild.create().add("cmd", "Secret.searchDiary")
                .add("ownerUserId", UserManager.getUserId()).add("word", mWord);
    }

    @Override
    protected String returnJumpType() {
        // Any type other than these two maps to an empty jump type.
        if ("countdown".equals(mType)) {
            return "tag_countdown";
        } else if ("counting".equals(mType)) {
            return "tag_counting";
        }
        return "";
    }

    @Override
    protected String getDiaryTagName() {
        return mEvent;
    }

}
