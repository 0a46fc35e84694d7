/*
 * Hosts one MaterialListPager per material type title in a ViewPager with a tab strip tinted from
 * the current app theme. Titles come from the arguments or default to four built-in ones, and the
 * requested type picks the page opened first. Each page change tells the newly shown
 * MaterialListPager through onPagerChange. The title's right button opens a date dialog, and the
 * chosen date launches CreateDiaryActivity for a new diary.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.FixFragmentPagerAdapter;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.ui.activity.CreateDiaryActivity;
import com.lannovo.girldiary.ui.dialog.SelectDateDialog;
import com.lannovo.girldiary.ui.widget.indicator.PagerSlidingTabStrip;
import com.lannovo.girldiary.utils.StatisticsUtil;

import java.util.ArrayList;

public class MaterialPager extends BaseFragment implements SelectDateDialog.OnSelectDateDialogEventListener {
    public static final String KEY_TITLES = "key_titles";
    public static final String KEY_SELECTED_TYPE = "key_selected_type";

    private MaterialPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;
    private ArrayList<String> mTitles;
    private int mCurrentItem = 0;
    private SelectDateDialog mSelectDateDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mTitles stays null, so the adapter reports zero pages.
        if (getArguments() != null) {
            String type = getArguments().getString(KEY_SELECTED_TYPE);
            mTitles = getArguments().getStringArrayList(KEY_TITLES);

            if (mTitles == null) {
                mTitles = new ArrayList<>();
                mTitles.add(getString(R.string.tag));
                mTitles.add(getString(R.string.background));
                mTitles.add(getString(R.string.lace));
                mTitles.add(getString(R.string.template));
            }

            // A type that is absent or not among the titles leaves the first tab selected.
            if (mTitles.contains(type)) {
                mCurrentItem = mTitles.indexOf(type);
            }
        }

        mSelectDateDialog = new SelectDateDialog();
        // This fragment receives the chosen date through onSelectDate.
        mSelectDateDialog.setOnSelectDateDialogDismissListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleName(R.string.material_list);
        setTitleRightName(R.string.add_record);

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_tab_strip);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        final AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        int color = AppTheme.getColor(appTheme.getResources(), appTheme.getStatusBarColor());
        mTabStrip.setIndicatorColor(color);

        // The selected state must come first: the empty state set matches every tab, so placed
        // first it would always win and selected tabs would not take the theme color.
        int[][] types = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        int[] statusBar = new int[]{color, getResources().getColor(R.color.usersimilar_color)};
        ColorStateList colorStateList = new ColorStateList(types, statusBar);

        mTabStrip.setTabTextColor(colorStateList);

        mAdapter = new MaterialPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mTabStrip.setViewPager(mViewPager);

        // The jump to the requested tab waits 100 ms after the adapter and tab strip are attached,
        // and scrolls smoothly.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(mCurrentItem, true);
            }
        }, 100);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only a fragment already created for this position is looked up; if there is none,
            // nothing is notified.
            Fragment fragment = mAdapter.findFragmentByPosition(position);
            if (fragment != null && fragment instanceof MaterialListPager) {
                MaterialListPager listPager = (MaterialListPager) fragment;
                listPager.onPagerChange();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onSelectDate(SimpleDiary simpleDiary) {
        CreateDiaryActivity.launch(getContext(), simpleDiary);
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ext:
                // Opens the date picker tagged with the add-record string and records a statistics
                // event for the click.
                mSelectDateDialog.show(getChildFragmentManager(), getString(R.string.add_record));
                StatisticsUtil.onEvent(getContext(), "material_detail_add_diary");
                break;
        }
    }

    private class MaterialPagerAdapter extends FixFragmentPagerAdapter {

        public MaterialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its title as its material_type argument, so the title list and the
            // page index must line up.
            String type = mTitles.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("material_type", type);
            return Fragment.instantiate(getContext(), MaterialListPager.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            return mTitles != null ? mTitles.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null instead of throwing when the titles are missing or the position is past
            // the end.
            return mTitles == null || mTitles.size() <= position ? null : mTitles.get(position);
        }
    }
}
