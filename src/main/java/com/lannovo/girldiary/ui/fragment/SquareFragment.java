/*
 * Builds the discovery screen: a four-tab pager whose first three tabs are user-work lists created
 * with 16, 32 and 64 and whose last tab is a PublicRecordFragment shown with a title. TYPE_RES
 * drives both the tab titles and the page count. The tab strip's colors follow the AppTheme,
 * applied when the view is created and again on each ThemeBus change, with registration in
 * onCreate and removal in onDestroy. A UserWorksLoadFinishEvent triggers showLoading while the
 * fragment is visible.
 */
package com.lannovo.girldiary.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovo.girldiary.R;
import com.lannovo.girldiary.adapter.FixFragmentPagerAdapter;
import com.lannovo.girldiary.database.UserWorksDataProvider;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;
import com.lannovo.girldiary.ui.activity.ConductActivity;
import com.lannovo.girldiary.ui.widget.indicator.PagerSlidingTabStrip;
import com.lannovo.girldiary.utils.DialogUtils;
import com.lannovo.girldiary.utils.Pref;
import com.lannovo.girldiary.utils.StatisticsUtil;

import de.greenrobot.event.EventBus;

public class SquareFragment extends BaseLazyFragment implements ThemeSubscription {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = "SquareFragment:";

    /**
     * Array order is tab order and must match the cases in getItem; the last entry must stay the
     * PublicRecordFragment tab, because the page listener casts the last page to that type.
     */
    private static final int[] TYPE_RES = new int[]{
            R.string.recommend, R.string.newest, R.string.hotest, R.string.mine_open
    };

    private FixFragmentPagerAdapter mAdapter;

    private ViewPager mViewPager;

    private PagerSlidingTabStrip mPagerTabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data provider is created only if it does not already exist, before any page that
        // lists user works is built.
        if (!UserWorksDataProvider.getProvider().isCreated()) {
            UserWorksDataProvider.getProvider().onCreate(getContext());
        }
        ThemeBus.getDefault().register(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square, container, attachToRoot);
    }

    @Override
    protected void onViewCreated(View view, boolean isPrepared, Bundle savedInstanceState) {
        super.onViewCreated(view, isPrepared, savedInstanceState);

        setTitleName(R.string.discovery);
        setRightImgRes(R.mipmap.square_tools_icon);
        setTitleBackImgVisible(false);

        AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        // Keeping as many offscreen pages as there are tabs keeps all four page fragments alive,
        // so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(TYPE_RES.length);

        mPagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_tab_strip);
        // Colors are applied right after mPagerTabStrip is found, because onThemeColorChanged
        // writes to it.
        onThemeColorChanged(appTheme);

        mAdapter = new FixFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = UserWorksListFragment.getInstance(16);
                        break;
                    case 1:
                        fragment = UserWorksListFragment.getInstance(32);
                        break;
                    case 2:
                        fragment = UserWorksListFragment.getInstance(64);
                        break;
                    case 3:
                        fragment = new PublicRecordFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IsShowTitle", true);
                        fragment.setArguments(bundle);
                        break;
                    // Not reached while getCount returns four, since the pager only asks for
                    // positions 0 to 3.
                    default:
                        fragment = UserWorksListFragment.getInstance(0);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return TYPE_RES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TYPE_RES[position]);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
        mPagerTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last tab calls getLikeNumer; the cast assumes the fragment at that
                // position is the one built in case 3.
                if (position == TYPE_RES.length - 1) {
                    PublicRecordFragment fragment = (PublicRecordFragment) mAdapter.findFragmentByPosition(position);
                    fragment.getLikeNumer();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the preference flag is false, a guide image is shown that closes on touch and has
        // no mask background; the same key is passed to showConductPrompt.
        if (!Pref.getUser().getBoolean("2.1.0_sp_square_mine", false)) {
            ConductActivity
                    .DisplayParams params = new ConductActivity.DisplayParams(R.mipmap
                    .beginner_square_mine);
            params.mTouchFinish = true;
            params.mMaskBackground = false;
            DialogUtils.showConductPrompt(getContext(), "2.1.0_sp_square_mine", params);
        }
    }

    private void onThemeColorChanged(AppTheme appTheme) {
        // The indicator uses the theme's status bar color, resolved through the theme's own
        // resources.
        int indicatorColor = AppTheme.getColor(appTheme.getResources(), appTheme
                .getStatusBarColor());
        mPagerTabStrip.setIndicatorColor(indicatorColor);

        // States are checked in order, so a selected tab takes the indicator color and every other
        // state falls through to WILD_CARD and the black$FF999999 color.
        int[][] states = {{android.R.attr.state_selected}, StateSet.WILD_CARD};
        int[] colors = {indicatorColor, getResources().getColor(R.color
                .black$FF999999)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mPagerTabStrip.setTabTextColor(colorStateList);
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ext:
                startFragment(ToolsFragment.class);
                StatisticsUtil.onEvent(getContext(), "discovery_tools");
                break;
            default:
                break;
        }
    }

    @Override
    public void onThemeChanged(@NonNull ResourcesCompat themeResources,
                               @NonNull Namespace namespace, @NonNull AppTheme newTheme, AppTheme
                                       oldTheme) {
        onThemeColorChanged(newTheme);
    }

    /**
     * EventBus calls this on the main thread for UserWorksLoadFinishEvent, and it acts only while
     * the fragment is visible.
     */
    public void onEventMainThread(UserWorksLoadFinishEvent event) {
        if (isVisible()) {
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        ThemeBus.getDefault().unregister(this);
        // The isRegistered check lets this run whether or not the fragment was registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Carries no data; its type alone signals the event.
     */
    public static class UserWorksLoadFinishEvent {

    }
}
