/*
 * Drives the diary home screen: a month calendar pager whose page index counts months from the
 * epoch month, a diary pager whose page index counts days since the epoch, a single-week row, and
 * a vertical scroll view that holds them all. The week row stands in for the calendar's current
 * week once the view is scrolled past that week. Selecting a diary page, tapping a month cell or
 * tapping a week cell moves the other views to the same date, and the highlight moves through
 * setSelectedItem and setSelectedSingleItem. Month pages fetch their diaries through
 * getDiaryListByDate, which fills the shared DiaryDataHelper cache and notifies the matching
 * adapter in mCalendarAdapters. Theme, diary, scroll and login events come from ThemeBus and
 * EventBus, which are registered in onCreate and unregistered in onDestroy.
 */
package com.lannovo.girldiary.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovo.girldiary.Constants;
import com.lannovo.girldiary.R;
import com.lannovo.girldiary.UserManager;
import com.lannovo.girldiary.adapter.CalendarAdapter;
import com.lannovo.girldiary.adapter.DiaryPagerAdapter;
import com.lannovo.girldiary.event.BeginnerEvent;
import com.lannovo.girldiary.event.DiaryEvent;
import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.event.UserInfoUpdate;
import com.lannovo.girldiary.helper.DiaryDataHelper;
import com.lannovo.girldiary.model.SimpleDiary;
import com.lannovo.girldiary.net.ApiRequest;
import com.lannovo.girldiary.net.ApiResponse;
import com.lannovo.girldiary.net.BaseApi;
import com.lannovo.girldiary.net.BaseApiListener;
import com.lannovo.girldiary.net.ParamBuild;
import com.lannovo.girldiary.net.ResList;
import com.lannovo.girldiary.theme.AppTheme;
import com.lannovo.girldiary.theme.Namespace;
import com.lannovo.girldiary.theme.ResourcesCompat;
import com.lannovo.girldiary.theme.ThemeBus;
import com.lannovo.girldiary.theme.ThemeSubscription;
import com.lannovo.girldiary.ui.widget.DiaryHomeScrollView;
import com.lannovo.girldiary.ui.widget.OnPageChangeAdapter;
import com.lannovo.girldiary.ui.widget.SimpleCalendarGridLayout;
import com.lannovo.girldiary.utils.DateUtil;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.girldiary.utils.DeviceUtil;
import com.lannovo.girldiary.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里会有日历类的一些函数，注意规范命名 适配器使用CalenderPagerAdapter,
 * 但是主界面中适配器使用DiaryPagerAdapter， 为了区分开
 * 
 */
public class DiaryFragment extends BaseLazyFragment implements
		DiaryHomeScrollView.OnScrollListener, DiaryHomeScrollView.OnScrollStateListener, ThemeSubscription {

	// Constants
	// 定制一个默认的Calendar on the millis 0，从那个时候计算距离之前经过的时间
	private final static Calendar DEFAULT_CALENDAR = Calendar.getInstance();
	private final static Calendar FIRST_MONTH = Calendar.getInstance();

	private View mRootView;// 主界面

	// 主界面顶部控件
	private ImageView mThemeFace; // 主题皮肤
	private FrameLayout mAllDiary;// 全部日记
	private FrameLayout mSignInRedEnvelope;// 签到红包

	private TextView mCalendarMonth;// 当前月份
	/**
	 * Single-week row shown over the calendar when the scroll view is scrolled past the current
	 * week; resetCurrRow rebuilds its seven children.
	 */
	private GridLayout mCurrRow;// 当月第几周
	private ViewPager mCalendarPager, mDiaryPager;// 月份的分页;v日记的分页

	private DiaryPagerAdapter mAdapter; // for diary
	/**
	 * Adapters of the month pages that exist right now, keyed by "yyyyMM". instantiateItem adds
	 * entries and destroyItem removes them, so a month without a live page has no entry and any
	 * refresh for it is skipped.
	 */
	private Map<String, CalendarAdapter> mCalendarAdapters = new HashMap<String, CalendarAdapter>();

	private DiaryHomeScrollView mScrollView;

	/**
	 * mCurrDate is today as "yyyyMMdd". The other two hold the dates highlighted in the week row
	 * and in the month grid; they are compared to mCurrDate so today's text can be set to black.
	 */
	private String mCurrDate, mCurrSelectedWeekDate, mCurrSelectedMonthDate;
	/**
	 * Highlight indicator views now shown in the month grid and in the week row; each is null when
	 * its date's view was not found.
	 */
	private View mLastSelectedItem, mLastSelectedSingleItem;

	/**
	 * mTopDelta is the current week's offset from the calendar top, mTodayPosition is today's day
	 * index, mCurrMonth is the month index the week row stands for, and mCurrWeekOfMonth is its
	 * week number.
	 */
	private int mTopDelta, mTodayPosition, mCurrMonth,
			mCurrWeekOfMonth, mCurrRowHeight;
	private int mCalendarHeight, mLastCalendarHeight, mCalendarItemHeight;
	/**
	 * Evaluated during construction, before onCreate reads the dimensions, while both fields are
	 * still 0, so it holds 0. Nothing shown reassigns it.
	 */
	private int mItemDelta = mCurrRowHeight - mCalendarItemHeight;
	/**
	 * mFirstShowCurrRow makes only the first reveal of the week row wait 50 ms.
	 */
	private boolean mFirstShowCurrRow = true, mHasShowBeginner;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize
		mTodayPosition = (int) (System.currentTimeMillis() / 86400000L);
		// Pins DEFAULT_CALENDAR to the epoch. mTodayPosition, set just above, is the day count
		// since the epoch in UTC, the same unit the diary pager uses for its positions.
		DEFAULT_CALENDAR.setTimeInMillis(0L);
		FIRST_MONTH.add(Calendar.MONTH, -1);

		// save some view dimensions
		mCalendarItemHeight = getResources().getDimensionPixelSize(
				R.dimen.calendar_item_height);
		mCalendarHeight = getResources().getDimensionPixelSize(
				R.dimen.diary_pager_calendar_height);

		// With this starting value, the first month page change resizes the pager only when its
		// row count gives a different height.
		mLastCalendarHeight = mCalendarHeight;

		mCurrRowHeight = getResources().getDimensionPixelSize(
				R.dimen.calendar_item_height);
		// Today as "yyyyMMdd", the format that every showDate comparison in this class uses.
		mCurrDate = DateUtil.format(Calendar.getInstance().getTime(),
				"yyyyMMdd");

		mRootView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_home, null);
		ThemeBus.getDefault().register(mRootView, true);
		ThemeBus.getDefault().register(this);

		mThemeFace = (ImageView) mRootView.findViewById(R.id.theme_face);
		mThemeFace.setOnClickListener(this);

		mAllDiary = (FrameLayout) mRootView.findViewById(R.id.all_diary);
		mAllDiary.setOnClickListener(this);
		mSignInRedEnvelope = (FrameLayout) mRootView
				.findViewById(R.id.sign_in_red_envelope);
		mSignInRedEnvelope.setOnClickListener(this);

		mCalendarMonth = (TextView) mRootView.findViewById(R.id.calendar_month);
		mCurrRow = (SimpleCalendarGridLayout) mRootView
				.findViewById(R.id.calendar_single_row);
		// Builds the week row around today; the null showDate leaves every cell unhighlighted.
		resetCurrRow(Calendar.getInstance(), null);

		mDiaryPager = (ViewPager) mRootView.findViewById(R.id.diary_pager);
		mCalendarPager = (ViewPager) mRootView
				.findViewById(R.id.diary_calendar_pager);
		// The diary pager's page listener works on mCalendarPager, so the calendar pager is
		// prepared first.
		initCalendarPager();
		initDiaryPager();

		mScrollView = (DiaryHomeScrollView) mRootView
				.findViewById(R.id.diary_home_scroll_view);
		mScrollView.setOnScrollListener(this);
		mScrollView.setOnScrollStateListener(this);
		// The 100 ms delay gives the month pages time to be created, so today's cell can be found
		// by its tag and highlighted.
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				setSelectedItem(DateUtil.format(new Date(),
						"yyyyMMdd"));
			}
		}, 100);
		mCalendarMonth.setOnClickListener(this);

		// Registers the onEventMainThread handlers below for diary, string, scroll and login
		// events.
		EventBus.getDefault().register(this);

		AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
		// Applies the current theme's layout once here, because onThemeChanged only reacts to
		// later changes of the flag.
		onThemeParamsChanged(appTheme.isNotAnimalFace());
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = onCreateView(inflater, container, false,
					savedInstanceState);
		}
		// The root view is kept when the view is recreated, so it is detached from any earlier
		// parent before it is returned; adding a view that still has a parent throws.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** Diary部分Fragment的适配器 */
	private void initDiaryPager() {
		/*
		 * 高度计算方法： 屏幕高度 - 顶部边距 - 底部高度
		 */
		int diaryHeight = DeviceUtil.getScreenHeight(mActivity)
				- getResources().getDimensionPixelSize(
						R.dimen.home_diary_top_margin)
				- getResources().getDimensionPixelSize(
						R.dimen.home_botton_height);
		// On devices whose brand and model match these checks, another 40 dp is taken off the
		// pager height.
		if ("Meizu".equals(Build.BRAND) && !"m2 note".equals(Build.MODEL)) {
			diaryHeight -= DensityUtil.dip2px(mActivity, 40);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDiaryPager
				.getLayoutParams();
		// Falls back to new params when the layout supplied none, so the height is always applied.
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, diaryHeight);
		}else{
			lp.height = diaryHeight;
		}
		
		mDiaryPager.setLayoutParams(lp);
		mAdapter = new DiaryPagerAdapter(getChildFragmentManager());
		mDiaryPager.setAdapter(mAdapter);
		mDiaryPager.addOnPageChangeListener(new OnPageChangeAdapter() {
			private int mLastPosition;

			@Override
			public void onPageSelected(int position) {
				// Each selected page moves the theme on. The page's diary time is then converted
				// through DateUtil.s2millis into a calendar, and the month grid and week row are
				// brought to that date.
				if (mCalendarPager != null) {
					ThemeBus.getDefault().nextTheme();
					SimpleDiary diary = mAdapter.getItemData(position);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(DateUtil.s2millis(diary.mTime));

					syncCalendar(diary, calendar);

					// The week number and the month are compared. When either differs, the
					// single-week row is rebuilt around the new date; otherwise only its highlight moves.
					if (calendar.get(Calendar.WEEK_OF_MONTH) != mCurrWeekOfMonth
							|| DateUtil.calculateMonthIndex(calendar) != mCurrMonth) {
						resetCurrRow(calendar, diary.showDate);
					} else {
						setSelectedSingleItem(diary.showDate);
					}
				}

				// mLastPosition starts at 0, so the first selection after creation logs no swipe
				// direction. Later selections log left when the new position is smaller; for
				// example, moving from 19000 to 18999 logs diary_scroll_left.
				if (mLastPosition != 0) {
					StatisticsUtil.onEvent(mActivity,
							position < mLastPosition ? "diary_scroll_left"
									: "diary_scroll_right");
				}
				mLastPosition = position;
			}
		});

		// Opens on today: the day count since the epoch is the diary page index, and it is used
		// only if the adapter has that many pages.
		int curr = (int) (System.currentTimeMillis() / 86400000L);
		if (curr < mAdapter.getCount()) {
			mDiaryPager.setCurrentItem(curr);
		}
	}

	/** 同步当前的(当前页面)Calendar */
	private void syncCalendar(final SimpleDiary diary, Calendar calendar) {
		// Month index of the diary's date, which is also that month's position in the calendar
		// pager.
		int curr = DateUtil.calculateMonthIndex(calendar);
		if (curr != mCalendarPager.getCurrentItem()) {
			// When the week row is showing, the month jump is made invisibly and without
			// animation. After 100 ms the scroll view is pushed to the bottom so the row stays in
			// view, and the day is highlighted once the new page can be found by its tag.
			if (mCurrRow.getVisibility() == View.VISIBLE) {
				mCalendarPager.setVisibility(View.INVISIBLE);
				mCalendarPager.setCurrentItem(curr, false);
				mCalendarPager.setVisibility(View.VISIBLE);
				mCalendarPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!mScrollView.isScrollToBottom()) {
							mScrollView.fullScroll(View.FOCUS_DOWN);
						}
						setSelectedItem(diary.showDate);
					}
				}, 100);
			} else {
				// When the full month is in view the jump animates, and the highlight waits 100 ms
				// for the new page.
				mCalendarPager.setCurrentItem(curr, true);
				mCalendarPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSelectedItem(diary.showDate);
					}
				}, 100);
			}
		} else {
			setSelectedItem(diary.showDate);
		}
	}

	/**
	 * @des: 设置选中item
	 * @param showDate
	 */
	private void setSelectedItem(String showDate) {
		// Clears the previous highlight first. Its date text goes back to black if the previously
		// selected date is today, and to white otherwise.
		if (mLastSelectedItem != null) {
			ViewHelper.setAlpha(mLastSelectedItem, 0f);
			mLastSelectedItem.setVisibility(View.GONE);
			TextView textView = (TextView) ((ViewGroup) mLastSelectedItem.getParent())
					.findViewById(R.id.calendar_date);
			textView.setTextColor(TextUtils.equals(mCurrSelectedMonthDate,
					mCurrDate) ? Color.BLACK : Color.WHITE);
		}
		mCurrSelectedMonthDate = showDate;
		// findViewWithTag searches every page the calendar pager holds right now. If the date's
		// page does not exist, nothing is highlighted and the next call has no earlier item to
		// clear.
		mLastSelectedItem = mCalendarPager.findViewWithTag(showDate);
		if (mLastSelectedItem != null) {
			ObjectAnimator.ofFloat(mLastSelectedItem, "alpha", 0f, 1f).start();
			mLastSelectedItem.setVisibility(View.VISIBLE);
			TextView textView = (TextView) ((ViewGroup) mLastSelectedItem.getParent())
					.findViewById(R.id.calendar_date);
			// Today's date stays black when highlighted; any other date takes the theme's status
			// bar color.
			int color = TextUtils.equals(showDate, mCurrDate) ? Color.BLACK
					: getAppThemeColor();
			textView.setTextColor(color);
		}
	}

	/*** Get Current Theme Color */
	private int getAppThemeColor() {
		AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
		// Resolves the theme's status bar color through the theme's own resources; it colors the
		// text of highlighted dates in both the grid and the row.
		return AppTheme.getColor(appTheme.getResources(),appTheme.getStatusBarColor());
	}

	/*** Set Selected Calendar Single Item */
	private void setSelectedSingleItem(String showDate) {// 在切换副本的时候你设置tag了，所以这个地方你找得到
		// Searches the week row only. resetCurrRow tags each in-month cell's indicator with its
		// showDate and clears the tag on days from another month, so those days are never found
		// here.
		View tempItem = mCurrRow.findViewWithTag(showDate);

		// Nothing changes when the same date is selected again in the same cell.
		if (mLastSelectedSingleItem == null || mLastSelectedSingleItem != tempItem
				|| !TextUtils.equals(showDate, mCurrSelectedWeekDate)) { // 如果上一个不为null还是要处理他的
			if (mLastSelectedSingleItem != null) {
				ViewHelper.setAlpha(mLastSelectedSingleItem, 0f);
				mLastSelectedSingleItem.setVisibility(View.GONE);
				TextView textView = (TextView) ((ViewGroup) mLastSelectedSingleItem
						.getParent()).findViewById(R.id.calendar_date);
				// Restores the old cell's text to black when the previously selected date is
				// today, and to white otherwise.
				if (mCurrSelectedWeekDate.equals(mCurrDate))
					textView.setTextColor(Color.BLACK);
				else
					textView.setTextColor(Color.WHITE);
			}
			mCurrSelectedWeekDate = showDate;

			// tempItem is null when the date is not an in-month day of the shown week; no cell is
			// then highlighted until a later call.
			mLastSelectedSingleItem = tempItem;
			if (mLastSelectedSingleItem != null) {
				ObjectAnimator.ofFloat(mLastSelectedSingleItem, "alpha", 0f, 1f).start();
				mLastSelectedSingleItem.setVisibility(View.VISIBLE);
				TextView textView = (TextView) ((ViewGroup) mLastSelectedSingleItem
						.getParent()).findViewById(R.id.calendar_date);
				if (showDate.equals(mCurrDate)) {
					textView.setTextColor(Color.BLACK);
				} else {
					textView.setTextColor(getAppThemeColor());
				}
			}
		}
	}

	/** Calendar部分Fragment的适配器 */
	private void initCalendarPager() {
		mCalendarPager.setAdapter(new CalenderPagerAdapter());
		mCalendarPager.addOnPageChangeListener(new OnPageChangeAdapter() {
			@Override
			public void onPageSelected(int position) {

				// Rebuilds the page's month from the epoch, so position p is p months after the
				// epoch month.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(0);
				calendar.add(Calendar.MONTH, position);
				// The cells needed are the blanks before the calendar's weekday plus the month's
				// day count, rounded up to whole weeks. With DAY_OF_WEEK 4 and 31 days, count is
				// 34; 34/7 is 4 with remainder 6, so rows is 5.
				int count = calendar.get(Calendar.DAY_OF_WEEK) - 1
						+ calendar
								.getActualMaximum(Calendar.DAY_OF_MONTH);
				int rows = count / 7;
				if (count % 7 != 0) {
					++rows;
				}
				// Height is the row count times one cell height plus the pager's vertical padding.
				// The layout params change only when this differs from the previous page's height.
				mCalendarHeight = mCalendarItemHeight * rows
						+ mCalendarPager.getPaddingBottom()
						+ mCalendarPager.getPaddingTop();
				if (mLastCalendarHeight != mCalendarHeight) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCalendarPager
							.getLayoutParams();
					lp.height = mCalendarHeight;
					mCalendarPager.setLayoutParams(lp);
				}
				mLastCalendarHeight = mCalendarHeight;

				mCalendarMonth.setText(DateUtil.format(calendar.getTime(),
						"yyyy.MM"));
			}
		});

		// Starts on the current month without animation.
		Calendar calendar = Calendar.getInstance();
		int position = DateUtil.calculateMonthIndex(calendar);
		mCalendarPager.setCurrentItem(position, false);
	}

	// 自定义的一行，是每个Item设置点击事件和切换日记面的跳转监听
	private View.OnClickListener mItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CalendarAdapter.ViewHolder holder = (CalendarAdapter.ViewHolder) v.getTag();
			if (holder != null) {
				SimpleDiary diary = holder.mDiary;
				if (diary != null && !diary.isNotThisMonth) {
					// The day count of the diary's time is also its diary page index, so it goes
					// straight to the diary pager.
					int pos = (int) DateUtil.s2day(diary.mTime);
					if (pos != mDiaryPager.getCurrentItem()) {
						mDiaryPager.setCurrentItem(pos, true);
					}
					// Both highlights are moved directly, because a day in the row's own week
					// needs no rebuild.
					setSelectedSingleItem(diary.showDate);
					setSelectedItem(diary.showDate);
				}
			}
		}
	};

	// 在当前界面中选中了某一个Calendar item后，对应的下面的diary进行切换
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			CalendarAdapter.ViewHolder holder = (CalendarAdapter.ViewHolder) view.getTag();
			if (holder != null) {
				SimpleDiary diary = holder.mDiary;
				if (diary != null && !diary.isNotThisMonth) {
					int timeCurrSecond = (int) DateUtil.s2day(diary.mTime);
					// 月份中点击的item不等于当前diary面时切换，避免无用操作
					if (timeCurrSecond != mDiaryPager.getCurrentItem()) {
						mDiaryPager.setCurrentItem(timeCurrSecond, true);
					}
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(DateUtil.s2millis(diary.mTime));
					// 第几周
					resetCurrRow(calendar, diary.showDate);// 当日期更改后，设置当前周的状态
					setSelectedItem(diary.showDate);
				}
			}
		}
	};

	/** Reset Current Row State */
	private void resetCurrRow(Calendar cal, String showDate) {
		// Records the week and month the row now stands for; the diary pager listener compares
		// against these to choose between a rebuild and a highlight move.
		mCurrWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);// 设置为当前的周
		mCurrMonth = DateUtil.calculateMonthIndex(cal);// 设置为当先的月
		int weekDay = cal.get(Calendar.DAY_OF_WEEK);// 这周的第几天
		int currMonth = cal.get(Calendar.MONTH); // 当前第几月，月份index从0开始
		// Offset of this week's row from the calendar top. For the third week it is two cell
		// heights, and onScrollChanged compares the scroll position against it.
		mTopDelta = mCalendarItemHeight * (mCurrWeekOfMonth - 1);// 当前周距日历顶部的偏移
		// Moves cal back to the first day of the week, which changes the caller's calendar. For a
		// Thursday, DAY_OF_WEEK 5, it goes back 4 days.
		cal.add(Calendar.DAY_OF_MONTH, 1 - weekDay);// 平移到本周第一天

		int color = getResources().getColor(R.color.white_trans_50);
		// Each of the seven cells gets an equal share of the screen width from
		// Constants.AppParams.
		int cellW = Constants.AppParams.mScreenW / 7;// 每列宽度
		for (int i = 0; i < 7; i++) {// 7列
			SimpleDiary diary = new SimpleDiary(cal.getTimeInMillis(),
					cal.get(Calendar.MONTH) != currMonth);
			View child = mCurrRow.getChildAt(i);
			if (child != null) {
				GridLayout.LayoutParams lp = (GridLayout.LayoutParams) child
						.getLayoutParams();
				if (lp != null) {
					lp.width = cellW;
					lp.setGravity(Gravity.CENTER);
				}
				child.setLayoutParams(lp);
				
				CalendarAdapter.ViewHolder holder;
				// A ViewHolder is made once per cell and kept on the cell's tag, where
				// mItemListener reads it back.
				if (child.getTag() == null || !(child.getTag() instanceof CalendarAdapter.ViewHolder)) {
					holder = new CalendarAdapter.ViewHolder();
					holder.mDate = (TextView) child.findViewById(R.id.calendar_date);
					holder.mIndicator = child.findViewById(R.id.date_indicator);
					child.setTag(holder);
				}else{
					holder = (CalendarAdapter.ViewHolder) child.getTag();
				}
				
				child.setOnClickListener(mItemListener);
				holder.mDiary = diary;
				AppTheme appTheme = ThemeBus.getDefault().getAppTheme();
				if (diary.isNotThisMonth) {
					holder.mDate.setTextColor(color);
					holder.mIndicator.setVisibility(View.GONE);
					holder.mIndicator.setTag(null);
				} else {
					holder.mIndicator.setTag(diary.showDate);
					// Text color is black for today, the theme color for the date selected in the
					// row, and white otherwise.
					if (diary.equalsDate(mCurrDate)) {
						holder.mDate.setTextColor(Color.BLACK);
					} else if (diary.equalsDate(mCurrSelectedWeekDate)) {
						holder.mDate.setTextColor(AppTheme.getColor(appTheme.getResources(),
								appTheme.getStatusBarColor()));
					} else {
						holder.mDate.setTextColor(Color.WHITE);
					}

					// A cell is highlighted only when a showDate is given and matches it; a null
					// showDate leaves the highlight as it was.
					if (!TextUtils.isEmpty(showDate) && showDate.equals(diary.showDate)) {
						setSelectedSingleItem(showDate);
					}
				}
				holder.mDate.setText(diary.getDateString());
				// cal advances only when a child exists, so all seven children must be present for
				// the dates to line up with the cells.
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/** 按日期区间获取日记列表 */
	private void getDiaryListByDate(String startDate, String endDate) {
		// An empty bound on either side means no request is made.
		if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
			return;
		}

		ParamBuild param = ParamBuild.create()
				.add("cmd",
						"Secret.getDiaryListSimpleWithCountByOwner")
				.add("userId", UserManager.getUserId())
				.add("startDate", startDate).add("endDate", endDate);

		BaseApi.requestApi(param,
				new BaseApiListener<ResList<SimpleDiary>>() {
					private int reGetCount = 0;

					@Override
					public Type getApiResponseType() {
						return new TypeToken<ApiResponse<ResList<SimpleDiary>>>() {
						}.getType();
					}

					@Override
					public void onError(
							ApiRequest<ResList<SimpleDiary>> request,
							String errMsg) {
						super.onError(request, errMsg);
					}

					@Override
					public void onResponseError(
							ApiRequest<ResList<SimpleDiary>> request,
							ApiResponse<ResList<SimpleDiary>> data) {
						super.onResponseError(request, data);

					}

					@Override
					public void onResponseSuccess(
							ApiRequest<ResList<SimpleDiary>> request,
							final ApiResponse<ResList<SimpleDiary>> data) {
						// The response is walked on the UI thread, where the adapter map and the
						// diary cache are also changed.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								ResList<SimpleDiary> diarys = (ResList<SimpleDiary>) data.getRes();
								if (diarys != null && diarys.getDatas() != null && !diarys.getDatas().isEmpty()) {
									List<SimpleDiary> tmp = diarys.getDatas();
									// lastMonth starts at 0, so the first diary's month always
									// counts as a change. After that an adapter is notified only
									// when a diary's month differs from the previous diary's; for
									// example, diaries in months 601, 601, 602 notify 601 and then
									// 602.
									int lastMonth = 0;
									int currMonth = 0;
									Calendar calendar = Calendar.getInstance();
									for (SimpleDiary diary : tmp) {
										if (diary != null
												&& !TextUtils
														.isEmpty(diary.showDate)) {
											// Each diary that has a showDate gets its time rebuilt
											// from that date and is stored in the shared
											// DiaryDataHelper cache.
											diary.initDiaryTimeByShowDate();
											DiaryDataHelper
													.putSimpleDiary(diary);

											calendar.setTimeInMillis(DateUtil
													.s2millis(diary.mTime));
											currMonth = DateUtil
													.calculateMonthIndex(calendar);
											if (currMonth != lastMonth) {
												String key = DateUtil.format(
														calendar.getTime(),
														"yyyyMM");
												// A month with no live page has no adapter and is
												// skipped.
												final CalendarAdapter adapter = mCalendarAdapters
														.get(key);
												if (adapter != null
														&& mActivity != null) {
													mActivity
															.runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	adapter.notifyDataSetChanged();
																}
															});
												}
												lastMonth = currMonth;
											}
										}
									}
								}
							}
						});
					}

				}, 60000L);
	}

	/**
	 * @see com.lannovo.girldiary.ui.widget.DiaryHomeScrollView.OnScrollListener#onScrollChanged(int,
	 *      int, int, int)
	 **/
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the new vertical scroll position; only vertical changes are handled.
		if (t != oldt) {// scrolling
			if (mCurrRow.getVisibility() == View.VISIBLE) {// 当前周显示
				// calendar header的偏移量最大，不准确；所以加上当前cell的高度补偿一下
				if (t + mItemDelta < mTopDelta || t == 0) {// 隐藏当前日历
					mCurrRow.setVisibility(View.GONE);
					setSelectedItem(mCurrSelectedWeekDate);
				}
			} else if (t != 0) {
				// When the grid shows the row's month, the row reappears once the scroll passes
				// this week's offset; the first reveal waits 50 ms.
				if (mCalendarPager.getCurrentItem() == mCurrMonth) {
					if (t + mItemDelta >= mTopDelta) {// 显示当前日历
						if (mFirstShowCurrRow) {
							mFirstShowCurrRow = false;
							mCurrRow.postDelayed(new Runnable() {
								public void run() {
									mCurrRow.setVisibility(View.VISIBLE);
								}
							}, 50);
						} else {
							mCurrRow.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// When the grid shows another month, reaching the bottom of the grid, within
					// one row height, switches the pager invisibly back to the row's month and
					// shows the row. After the page change it scrolls to the bottom and then shows
					// the pager again.
					if (t + mCurrRowHeight + mItemDelta >= mCalendarHeight
							- mCalendarPager.getPaddingBottom()
							- mCalendarPager.getPaddingTop()) {
						mCurrRow.setVisibility(View.VISIBLE);

						mCalendarPager.setVisibility(View.INVISIBLE);
						mCalendarPager.setCurrentItem(mCurrMonth, false);
						mCalendarPager.post(new Runnable() {
							public void run() {
								if (!mScrollView.isScrollToBottom()) {
									mScrollView
											.fullScroll(View.FOCUS_DOWN);
									mCurrRow.setVisibility(View.VISIBLE);
								}
								mCalendarPager.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mSignInRedEnvelope) { // 签到红包
			startFragment(SignInRedEnvelopeFragment.class);
		} else if (v == mAllDiary) { // 全部日记
			startFragment(MineDiaryPager.class);
			StatisticsUtil.onEvent(mActivity, "all_diary_click");
		} else if (v == mThemeFace) {// 皮肤
			mScrollView.trigger();
		} 
		else if (v.getId() == R.id.calendar_month) { // 使用v.getId()
			// Tapping the month title returns the diary pager to today, if today is within its
			// page count, and the month pager to the current month.
			int curr = (int) (System.currentTimeMillis() / 86400000L);
			if (curr < mAdapter.getCount()) {
				mDiaryPager.setCurrentItem(curr);
			}
			Calendar calendar = Calendar.getInstance();
			int position = DateUtil.calculateMonthIndex(calendar);
			mCalendarPager.setCurrentItem(position, false);
		}
	}

	/**
	 * @des: EventBus
	 * @param event
	 */
	public void onEventMainThread(DiaryEvent event) {
		// Event id 1 with a showDate caches the diary and refetches that single day, so its month
		// adapter is notified from the response. Event id 4 removes the day from the cache and
		// refreshes its month page directly.
		if (event.mEventId == 1
				&& event.mDiary != null
				&& !TextUtils.isEmpty(event.mDiary.showDate)) {
			if (!TextUtils.isEmpty(event.mDiary.showDate)) {
				DiaryDataHelper.putSimpleDiary(event.mDiary);
			}
			getDiaryListByDate(event.mDiary.showDate, event.mDiary.showDate);
		} else if (event.mEventId == 4
				&& event.mDiary != null
				&& !TextUtils.isEmpty(event.mDiary.showDate)) {
			DiaryDataHelper.removeSimpleDiary(event.mDiary.showDate);
			String key = DateUtil.format(event.mDiary.getDiaryDate(), "yyyyMM");
			CalendarAdapter adapter = mCalendarAdapters.get(key);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @des: EventBus
	 * @param event
	 */
	public void onEventMainThread(final String event) {
		// Any String posted on the bus is taken as a showDate and highlighted in the week row
		// after 100 ms.
		mCurrRow.postDelayed(new Runnable() {
			@Override
			public void run() {
				setSelectedSingleItem(event);
			}
		}, 100);
	}

	/** Event Bus On Scroll To Up/Down */
	public void onEventMainThread(ScrollEvent event) {
		// Scrolls only when not already at the requested end: up needs a nonzero scroll position,
		// and down needs the view not to be at the bottom yet.
		if ((event.mDirection == View.FOCUS_UP && mScrollView
				.getScrollY() != 0)
				|| (event.mDirection == View.FOCUS_DOWN && !mScrollView
						.isScrollToBottom())) {
			mScrollView.postFullScroll(event.mDirection);
		}
	}

	/** 接受用户登陆了之后重新刷新日历上的数据 */
	public void onEventMainThread(UserInfoUpdate update) {
		if (update != null) {
			// Works on the three months around the shown page, which are the pages a ViewPager
			// keeps with its default off-screen limit of one.
			int currMonth = mCalendarPager.getCurrentItem();
			if (update.isLogin) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(0);
				// On login, fetches from the first day of the month before the shown one to the
				// last day of the month after it; for page p, the start falls in month p-1 and the
				// end in month p+1.
				calendar.add(Calendar.MONTH, currMonth - 1);
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				String start = DateUtil.format(calendar.getTime(), "yyyyMMdd");
				calendar.add(Calendar.MONTH, 2);
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

				getDiaryListByDate(start,
						DateUtil.format(calendar.getTime(), "yyyyMMdd"));

			} else {
				// On logout, the cache is emptied and the three month adapters are redrawn.
				DiaryDataHelper.mRealDiarys.clear();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(0);
				calendar.add(Calendar.MONTH, currMonth - 1);
				for (int i = 0; i < 3; i++) {
					CalendarAdapter adapter = mCalendarAdapters
							.get(DateUtil.format(calendar.getTime(), "yyyyMM"));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					calendar.add(Calendar.MONTH, 1);
				}
			}
		}
	}

	// 当前主页中间显示的Calendar
	private class CalenderPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 4000 pages, one per month counted from the epoch month, so about 333 years of months
			// can be reached.
			return 4000;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new GridView for the month at this position. Its adapter data comes
			// from createMonthData, and its diaries are requested from the month's first day to
			// its last.
			GridView layout = (GridView) View.inflate(mActivity,R.layout.layout_diary_calendar, null);

			layout.setBackgroundResource(0);			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(0);
			calendar.add(Calendar.MONTH, position);

			String key = DateUtil.format(calendar.getTime(), "yyyyMM");

			List<SimpleDiary> list = CalendarAdapter.createMonthData(calendar,SimpleDiary.class);
			if (list != null && !list.isEmpty()) {
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				String startDate = DateUtil.format(calendar.getTime(),
						"yyyyMMdd");
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String endDate = DateUtil.format(calendar.getTime(), "yyyyMMdd");

				getDiaryListByDate(startDate, endDate);
			}
			CalendarAdapter adapter = new CalendarAdapter(mActivity, position,list);
			layout.setAdapter(adapter);
			// The page's tag holds the same key, so destroyItem can drop the adapter from the map.
			if (!TextUtils.isEmpty(key)) {
				mCalendarAdapters.put(key, adapter);
			}
			layout.setOnItemClickListener(mItemClickListener);
			container.addView(layout);

			layout.setTag(key);

			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the map entry keeps mCalendarAdapters limited to live pages.
			if (object instanceof View) {
				mCalendarAdapters.remove(((View)object).getTag());
				container.removeView((View) object);
			}
		}
	}

	@Override
	public void onScrollStateChanged(DiaryHomeScrollView view, int which) {
		// Posts the beginner event on the first downward scroll state while the user is logged in
		// and the fragment is visible, then removes itself as listener so the event is not posted
		// again for this view.
		if (which == View.FOCUS_DOWN && isLogin() && isVisible()) {
			EventBus.getDefault().post(
					new BeginnerEvent(100234, null));
			view.setOnScrollStateListener(null);
		}
	}

	@Override
	public void onThemeChanged(@NonNull ResourcesCompat themeResources,
			@NonNull Namespace namespace, @NonNull AppTheme newTheme,
			AppTheme oldTheme) {
		// Only a change of the face flag alters the layout here.
		if (newTheme.isNotAnimalFace() != oldTheme.isNotAnimalFace()) {
			onThemeParamsChanged(newTheme.isNotAnimalFace());
		}
	}

	/**
	 * Switches the calendar pager's bottom padding and height, and the diary pager's height,
	 * between the plain and themed dimension sets. The diary height is the screen height minus the
	 * chosen top margin and the bottom bar height.
	 */
	private void onThemeParamsChanged(boolean isNotAnimalFace) {
		final int paddingBottom = getResources().getDimensionPixelSize(
				R.dimen.diary_pager_calendar_padding_bottom);
		final int paddingBottomTheme = getResources().getDimensionPixelSize(
				R.dimen.diary_pager_calendar_padding_bottom_theme);
		final int calendarHeight = getResources().getDimensionPixelSize(
				R.dimen.diary_pager_calendar_height);
		final int calendarHeightTheme = getResources().getDimensionPixelSize(
				R.dimen.diary_pager_calendar_height_theme);
		final int diaryTopMargin = getResources().getDimensionPixelSize(
				R.dimen.home_diary_top_margin);
		final int diaryTopMarginTheme = getResources().getDimensionPixelSize(
				R.dimen.home_diary_top_margin_theme);
		if (isNotAnimalFace) {
			mThemeFace.setVisibility(View.GONE);
			mCalendarPager.setPadding(mCalendarPager.getPaddingLeft(),
					mCalendarPager.getPaddingTop(),
					mCalendarPager.getPaddingRight(), paddingBottomTheme);
			mCalendarPager.getLayoutParams().height = calendarHeightTheme;
			mDiaryPager.getLayoutParams().height = DeviceUtil
					.getScreenHeight(mActivity)
					- diaryTopMarginTheme
					- getResources().getDimensionPixelSize(
							R.dimen.home_botton_height);
		} else {
			mThemeFace.setVisibility(View.VISIBLE);
			mCalendarPager.setPadding(mCalendarPager.getPaddingLeft(),
					mCalendarPager.getPaddingTop(),
					mCalendarPager.getPaddingRight(), paddingBottom);
			mCalendarPager.getLayoutParams().height = calendarHeight;
			mDiaryPager.getLayoutParams().height = DeviceUtil
					.getScreenHeight(mActivity)
					- diaryTopMargin
					- getResources().getDimensionPixelSize(
							R.dimen.home_botton_height);
		}
		// The layout params were edited in place rather than set again, so a layout pass is
		// requested explicitly.
		mDiaryPager.requestLayout();
		mCalendarPager.requestLayout();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean isLoadingShow() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Unregisters the root view and the fragment from both buses registered in onCreate and
		// clears the shared diary cache.
		ThemeBus.getDefault().unregister(mRootView);
		ThemeBus.getDefault().unregister(this);
		EventBus.getDefault().unregister(this);
		DiaryDataHelper.mRealDiarys.clear();
		super.onDestroy();
	}

}
