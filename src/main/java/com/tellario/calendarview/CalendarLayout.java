/*
 * A ViewPager of month pages whose height follows the page on screen. A page selection or an
 * adapter change finds the CalendarView inside that page and sizes the pager to that view's
 * height, or to a default of six-sevenths of the width. It then requests layout and, when an
 * adapter is set, sends month listeners a copy of that page's Calendar. It also keeps the picked
 * Cell and notifies pick listeners when it changes. Registered DataSetObservers are told to
 * invalidate so pages can redraw. Page positions count months from January of 1970 minus the
 * adapter's init year.
 */
package com.tellario.calendarview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.CustomViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarLayout extends CustomViewPager {

    /**
     * Each newly selected page resizes the pager and announces its month.
     */
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            updateHeightMeasureSpecWithChildPosition(position);
        }
    };
    /**
     * A replaced adapter triggers the same update for whichever page is current.
     */
    private final ViewPager.OnAdapterChangeListener mOnAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter1) {
            updateHeightMeasureSpecWithChildPosition(viewPager.getCurrentItem());
        }
    };

    private final List<OnMonthChangedListener> mOnMonthChangedListeners;
    private final List<OnCellPickChangedListener> mPickChangedListenes;

    /**
     * Observers added through registerCalendarObserver receive notifyChanged and notifyInvalidated
     * from this object.
     */
    private final DataSetObservable mDataSetObservable;

    /**
     * True while both pager listeners are registered. It prevents registering them twice on
     * attach, and it tells setAdapter whether the adapter listener will handle the update.
     */
    private boolean mIsAddListener;
    /**
     * Stays true until the current page's child is first added. It is reset on detach.
     */
    private boolean mIsFirstLayout;
    private Cell mPickedCell;

    /**
     * Both specs start at -1, meaning not yet computed. mHeightMeasureSpec is what onMeasure
     * actually passes on.
     */
    private int mDefHeightMeasureSpec, mHeightMeasureSpec;

    public CalendarLayout(@NonNull Context context) {
        this(context, null);
    }

    public CalendarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mOnMonthChangedListeners = new ArrayList<>();
        mPickChangedListenes = new ArrayList<>();
        mDataSetObservable = new DataSetObservable();
        // Until setPickCell runs, getPickedCell returns the cell built from timestamp 0.
        mPickedCell = Cell.createFormTimestamp(0);
        mIsFirstLayout = true;
        mDefHeightMeasureSpec = -1;
        mHeightMeasureSpec = -1;

        CalendarLayout.this.addOnPageChangeListener(mOnPageChangeListener);
        CalendarLayout.this.addOnAdapterChangeListener(mOnAdapterChangeListener);
        // The listeners are registered here, so onAttachedToWindow adds them again only after a
        // detach.
        mIsAddListener = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDefHeightMeasureSpec == -1) {
            // The default is computed once, from the first width. For 700 px, 700/7 = 100 and 100
            // × 6 = 600 px, EXACTLY. Integer division drops the remainder, so 705 px also gives
            // 600, and later width changes do not recompute it.
            mDefHeightMeasureSpec = MeasureSpec.makeMeasureSpec((getDefaultSize(0, widthMeasureSpec) / 7) * 6, MeasureSpec.EXACTLY);
            mHeightMeasureSpec = mDefHeightMeasureSpec;
        }
        // The parent's heightMeasureSpec is ignored in favour of the stored spec.
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }

    /**
     * Pages without a CalendarView get the default height. Otherwise the view is asked for its
     * height at the pager's current width.
     */
    protected void updateHeightMeasureSpecWithChildPosition(int position) {
        CalendarView calendarView;
        calendarView = findCalendarViewWithPosition(position);
        if (calendarView == null) {
            mHeightMeasureSpec = mDefHeightMeasureSpec;
        } else {
            mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(calendarView.measureCalendarViewHeight(getWidth()), MeasureSpec.EXACTLY);
        }
        // The new spec only takes effect once layout runs onMeasure again.
        requestLayout();
        dispatchNotifyMonthChanged(position);
    }

    private void dispatchNotifyMonthChanged(int position) {
        LayoutAdapter adapter;
        adapter = getAdapter();
        if (adapter != null) {
            YearCalendar calendar;
            calendar = adapter.getYearCalendar();
            // Every position the pager can show must map to a month in YearCalendar, or an
            // IllegalStateException is thrown.
            if (!calendar.moveToPosition(position)) {
                throw new IllegalStateException();
            }
            // Listeners get a clone, so changing it cannot move the adapter's YearCalendar.
            dispatchMonthChanged((Calendar) calendar.clone(), position);
        }
        notifyCalendarInvalidated();
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        if (adapter != null) {
            // Any non-null adapter that is not a LayoutAdapter is rejected before
            // super.setAdapter, so the cast in getAdapter holds. Null clears the pager.
            if (!(adapter instanceof LayoutAdapter)) throw new IllegalArgumentException();
        }
        super.setAdapter(adapter);
        // While attached, the adapter-change listener already performs this update. This direct
        // call covers the detached state, when that listener has been removed.
        if (adapter != null && !mIsAddListener) updateHeightMeasureSpecWithChildPosition(getCurrentItem());
    }

    @Override
    public LayoutAdapter getAdapter() {
        return (LayoutAdapter) super.getAdapter();
    }

    public void registerCalendarObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterCalendarObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyCalendarChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void notifyCalendarInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }

    @Nullable
    public View getViewForPosition(int position) {
        return getViewForPosition(this, position);
    }

    @Nullable
    public CalendarView findCalendarView(@Nullable View view) {
        return Utils.findCalendarView(view);
    }

    @Nullable
    public CalendarView findCalendarViewWithPosition(int position) {
        return findCalendarView(getViewForPosition(position));
    }

    public void addOnCellPickChangedListener(@Nullable OnCellPickChangedListener listener) {
        mPickChangedListenes.add(listener);
    }

    public void removeOnCellPickChangedListener(@Nullable OnCellPickChangedListener listener) {
        mPickChangedListenes.remove(listener);
    }

    private void dispatchPickedCell(@NonNull Cell cell) {
        final int N;
        N = mPickChangedListenes.size();
        // The size is read once, so listeners added during dispatch are not called this round.
        for (int i = 0; i < N; i++) {
            mPickChangedListenes.get(i).onCellPickChanged(this, cell);
        }
    }

    public void setPickCell(@Nullable Cell cell) {
        // A null cell, or one equal to the current pick, does nothing, so listeners fire only on a
        // real change. A clone of the argument is stored.
        if (cell == null || mPickedCell.equals(cell)) return;
        mPickedCell = cell.clone();
        // Observers are invalidated before the pick listeners hear of the new cell.
        notifyCalendarInvalidated();
        dispatchPickedCell(mPickedCell);
    }

    private void updateHeightMeasureSpecWithLayout(@NonNull final View child, final int position) {
        // The update waits for the child's next global layout, when the pager has a real width for
        // measureCalendarViewHeight. The listener then removes itself, so it runs only once.
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateHeightMeasureSpecWithChildPosition(position);
                child.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        CalendarView calendarView;
        int position;

        // The page position comes from the child's ViewPager layout params.
        position = getPositionForLayoutParams((LayoutParams) child.getLayoutParams());
        calendarView = findCalendarView(child);
        if (calendarView != null) {
            // Every added CalendarView is attached to this host, and onViewRemoved reverses it
            // with doDetachedFromHost.
            calendarView.doAttachedToHost(this);
        }
        // 首次布局时，当前页的子布局完成布局后再更新高度
        if (mIsFirstLayout && position == getCurrentItem()) {
            // The flag is cleared before registering, so only the first current-page child added
            // schedules the deferred update.
            mIsFirstLayout = false;
            updateHeightMeasureSpecWithLayout(child, position);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        CalendarView calendarView;
        calendarView = findCalendarView(child);
        if (calendarView != null) {
            calendarView.doDetachedFromHost(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Listeners are added again only if onDetachedFromWindow removed them.
        if (!mIsAddListener) {
            CalendarLayout.this.addOnPageChangeListener(mOnPageChangeListener);
            CalendarLayout.this.addOnAdapterChangeListener(mOnAdapterChangeListener);
            mIsAddListener = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        CalendarLayout.this.removeOnPageChangeListener(mOnPageChangeListener);
        CalendarLayout.this.removeOnAdapterChangeListener(mOnAdapterChangeListener);
        mIsAddListener = false;
        // After reattaching, the deferred first-layout height update runs again when pages are
        // re-added.
        mIsFirstLayout = true;
        super.onDetachedFromWindow();
    }

    public void addOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListeners.add(listener);
    }

    public void removeOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListeners.remove(listener);
    }

    private void dispatchMonthChanged(@NonNull Calendar calendar, int position) {
        final int N;
        N = mOnMonthChangedListeners.size();
        for (int i = 0; i < N; i++) {
            mOnMonthChangedListeners.get(i).onMonthChanged(this, calendar, position);
        }
        // Each month dispatch also invalidates observers.
        notifyCalendarInvalidated();
    }

    public void scrollToOffsetMonth(int offsetValue) {
        int position;
        position = getCurrentItem();
        position += offsetValue;
        // Out-of-range targets are ignored. From page 5, an offset of -6 gives -1 and is skipped;
        // with 8 pages, 5 + 3 = 8 is also skipped. Without an adapter nothing happens.
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) return;
        setCurrentItem(position);
    }

    public void scrollToTodayCellMonth() {
        scrollToCellMonth(Cell.createFormToday());
    }

    public void scrollToPickedCellMonth() {
        scrollToCellMonth(getPickedCell());
    }

    public void scrollToCellMonth(@NonNull Cell cell) {
        // Unlike scrollToOffsetMonth, there is no bounds check here.
        setCurrentItem(calculatePositionWithCell(cell));
    }

    public void scrollToCalendarMonth(@NonNull Calendar calendar) {
        setCurrentItem(calculatePositionWithCalendar(calendar));
    }

    public int compareMonth(Calendar calendar) {
        // The comparison is against the month of the page on screen.
        return Utils.compareMonth(getCurrentMonth(), calendar);
    }

    @NonNull
    public Calendar getCurrentMonth() {
        Calendar calendar;
        calendar = Calendar.getInstance();
        // Page 0 is the month of epoch instant 0 in the default time zone (January 1970 at or east
        // of UTC) moved back by the adapter's getInitYear() years, plus one month per page; e.g.
        // page 14 from January 1970 is March 1971.
        calendar.setTimeInMillis(0);
        if (getAdapter() != null) calendar.add(Calendar.YEAR, -getAdapter().getInitYear());
        calendar.add(Calendar.MONTH, getCurrentItem());
        return calendar;
    }

    public int calculatePositionWithCell(@Nullable Cell cell) {
        int initYear, position;
        // A null cell maps to page 0.
        if (cell == null) return 0;
        // The base year is 1970 minus the adapter's init year. With init year 100 the base is
        // 1870, so a cell in 1871 with month 2 gives 1 × 12 + 2 = 14. Without an adapter the base
        // is 1970.
        initYear = 1970;
        if (getAdapter() != null) {
            initYear -= getAdapter().getInitYear();
        }
        position = (cell.getYear() - initYear) * 12;
        position += cell.getMonth();
        return position;
    }

    public int calculatePositionWithCalendar(@Nullable Calendar calendar) {
        int initYear, position;
        if (calendar == null) return 0;
        initYear = 1970;
        if (getAdapter() != null) {
            initYear -= getAdapter().getInitYear();
        }
        position = (calendar.get(Calendar.YEAR) - initYear) * 12;
        // Calendar.MONTH is zero-based, which matches how getCurrentMonth counts pages. With base
        // 1970, March 1971 gives 12 + 2 = 14.
        position += calendar.get(Calendar.MONTH);
        return position;
    }

    @NonNull
    public Cell getPickedCell() {
        return mPickedCell;
    }
}
