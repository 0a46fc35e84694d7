/*
 * Shows the user's diaries in a two-tab pager, one tab for online diaries and one for offline
 * ones. The tab indicator and selected text use the theme's status bar color. The tab order is
 * chosen once, from network connectivity at view creation. The adapter picks each tab's fragment
 * by comparing its title, so both orders lead to the right list. The right title icon opens diary
 * search.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.AppApplication;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.FixFragmentStatePagerAdapter;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.widget.indicator.PagerSlidingTabStrip;
import com.lannovo.girldiary.utils.NetworkUtil;

public class MineDiaryPager extends BaseFragment {

    private PagerSlidingTabStrip mPagerTabStrip;
    private ViewPager mViewPager;
    /**
     * Always holds exactly two titles, which onViewCreated fills; their order decides the tab
     * order.
     */
    private String[] TITLES = new String[2];
    private DiaryList mAllDiaryFragment;
    private OffLineDiaryList mOffLineDiaryList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_diary_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleName(R.string.all_diary);
        setRightImgRes(R.mipmap.search_icon);
        mPagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_tab_strip);
        AppTheme appTheme =
                ThemeBus.getDefault().getAppTheme();
        // The theme's status bar color is reused for the tab indicator and the selected tab text.
        int themeColor = AppTheme.getColor(appTheme.getResources(),
                appTheme.getStatusBarColor());
        mPagerTabStrip.setIndicatorColor(themeColor);
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so the default entry must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // selected
                new int[]{}, // default
        };

        // The colors match the states by index: the theme color for selected tabs and
        // usersimilar_color for all others.
        int[] colors = new int[]{
                themeColor, // status_bar color
                getResources().getColor(R.color.usersimilar_color)
        };
        ColorStateList tabTextColor = new ColorStateList(states, colors);
        mPagerTabStrip.setTabTextColor(tabTextColor);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Both list fragments are created once per view creation, and getItem hands back these
        // same instances rather than new ones.
        mOffLineDiaryList = new OffLineDiaryList();
        mAllDiaryFragment = new DiaryList();
        // When connected, the online tab comes first; otherwise the offline tab does. Connectivity
        // is not checked again while the view lives.
        if (NetworkUtil.isConnected(AppApplication.getInstance())) {
            TITLES[0] = getString(R.string.on_line_diary);
            TITLES[1] = getString(R.string.off_line_diary);
        } else {
            TITLES[0] = getString(R.string.off_line_diary);
            TITLES[1] = getString(R.string.on_line_diary);
        }
        FixFragmentStatePagerAdapter fragmentPagerAdapter =
                new FixFragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        CharSequence pageTitle = getPageTitle(position);
                        // The fragment is chosen by title, not position. For example, when
                        // offline, position 0 has the off_line_diary title and gets
                        // mOffLineDiaryList.
                        if (getString(R.string.on_line_diary).equals(pageTitle)) {
                            return mAllDiaryFragment;
                        }
                        return mOffLineDiaryList;
                    }

                    @Override
                    public int getCount() {
                        return TITLES.length;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return TITLES[position];
                    }
                };
        mViewPager.setAdapter(fragmentPagerAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isLoadingShow() {
        // This screen never shows the base loading indicator.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A click on the view with id iv_ext opens SearchDiaryFragment. Other ids fall through
            // to the base handling only.
            case R.id.iv_ext:
                startFragment(SearchDiaryFragment.class);
                break;
        }
    }
}
