/*
 * Shows one text tab per ViewPager page in a horizontally scrolling row and keeps the tab
 * selection, the pager's current page and the scroll position in step. setViewPager registers this
 * view as the pager's page listener and builds the tabs through notifyDataSetChanged. After that,
 * onPageSelected and tab clicks both end in setCurrentItem, which marks the matching tab selected
 * and scrolls it to the middle. Other pager events are forwarded to an optional listener.
 * Measurement caps each tab's width relative to the indicator so several tabs share the row.
 */
package com.tellario.android.ui.widget.materialmall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannovo.girldiary.R;

/**
 * 下标
 */

public class MaterialPageIndicator extends HorizontalScrollView implements PageIndicator {
    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * The pending scroll task, kept so that a new request or a detach can cancel it and so it can
     * be posted again on reattach.
     */
    private Runnable mTabSelector;

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            TabView tabView = (TabView)view;
            // Read before changing the page so a tap on the tab already shown can be told apart
            // and reported as a reselect.
            final int oldSelected = mViewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            mViewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && mTabReselectedListener != null) {
                mTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Width cap for each tab in pixels, set in onMeasure before the tabs are measured; -1 means no
     * cap.
     */
    private int mMaxTabWidth;
    private int mSelectedTabIndex;
    private OnTabReselectedListener mTabReselectedListener;

    private LinearLayout mTabContainer;

    private ViewPager mViewPager;

    public MaterialPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        mTabContainer = new LinearLayout(context);
        mTabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MaterialPageIndicator(Context context) {
        this(context, null);
    }



    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mTabReselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the tab row is stretched to at least the viewport width.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = mTabContainer.getChildCount();
        if (childCount > 1 &&
                (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Example: at 1000 px wide, three or more tabs give a 400 px cap and exactly two tabs
            // give 500 px; one tab or an unspecified width leaves the tabs uncapped.
            if (childCount > 2) {
                mMaxTabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    private void animateToTab(final int position) {
        final View tabView = mTabContainer.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        // Runs after a post so the tab has been laid out and its left edge and width are real.
        mTabSelector = new Runnable() {
            public void run() {
                // Centres the tab. Example: tab left 600, tab width 200 and indicator width 1000
                // give 600 − 400 = 200; smoothScrollTo keeps the result within the scroll range.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void addTab(int pos, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        // The index is stored on the tab so the click listener can map a tap back to its page.
        tabView.mIndex = pos;
        tabView.setTextColor(getContext().getResources().getColorStateList(R.color.material_category_tab_text_color));
        tabView.setFocusable(true);
        tabView.setOnClickListener(mTabClickListener);
        tabView.setText(text);

        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tabView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, unlike the text size, which is in sp.
        tabView.setPadding(30,10,30,10);
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        mTabContainer.addView(tabView);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentItem(arg0);
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
    }


    @Override
    public void setViewPager(ViewPager view) {
        if (view == null){
            throw new NullPointerException("ViewPager is null");
        }
        // Detaching from a previous pager removes every page listener registered on it, not only
        // this one.
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        view.addOnPageChangeListener(this);
        // Tabs are built only after mViewPager is set, because notifyDataSetChanged reads the
        // adapter from it.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mTabContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = 0;
        if(adapter != null)
        {
            count = adapter.getCount();
        }
        for (int i = 0; i < count; i++) {
            // Pages without a title still get a tab, with empty text.
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title, 0);
        }

        // Keeps the selection in range after the page count shrinks; for example, index 5 with 3
        // pages becomes 2. With zero pages the index stays unchanged.
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count -1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // The initial position is applied after the tabs exist, overriding the clamped index
        // chosen while building them.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Ignored before a pager is bound, so mSelectedTabIndex keeps its old value too.
        if (mViewPager == null) {
            return;
        }
        mSelectedTabIndex = item;
        // Moving the pager may call onPageSelected, which enters this method again with the same
        // item.
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabContainer.getChildAt(i);
            // Exactly one tab is selected when item is in range; an out-of-range item deselects
            // every tab and scrolls nowhere.
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    private ViewPager.OnPageChangeListener mListener;

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private class TabView extends AppCompatTextView {

        private int mIndex;

        public TabView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
                // A long title is laid out within the cap at exactly that width, rather than
                // widening the tab.
                super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public int getIndex() {
            return mIndex;
        }
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
