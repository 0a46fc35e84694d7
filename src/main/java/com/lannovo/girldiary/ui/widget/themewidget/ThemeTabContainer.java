/*
 * Holds ThemeTabIndicator children in a LinearLayout and tracks which one is selected, keyed by
 * each indicator's own index rather than its child position. Tabs come from the inflated layout in
 * onFinishInflate or from the addThemeTab overloads, and either way they go into the sparse map
 * with this container as click listener. A click, when auto-switching is on, goes to
 * setCurrentTab, which moves the selected state and then notifies the OnThemeTabChangedListener.
 * The removal overrides keep the map in step with the child views.
 */
package com.lannovo.girldiary.ui.widget.themewidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannovo.girldiary.R;

/**
 * 主题切换 Tab容器
 */
public class ThemeTabContainer extends LinearLayout implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "ThemeTabContainer:";
    @SuppressWarnings("PointlessBooleanExpression")
    private static final boolean DEBUG = true;
    /**
     * Index-to-indicator map; children of other types never appear here.
     */
    private SparseArrayCompat<ThemeTabIndicator> mThemeTabIndicator;
    /**
     * Index key of the selected tab, not a child position; starts from the styled attribute,
     * defaulting to 0.
     */
    private int mCurrentTab;
    private OnThemeTabChangedListener mListener;
    /**
     * When false, clicks are ignored and only direct calls to setCurrentTab change the tab.
     */
    private boolean mAutoClicked;

    public ThemeTabContainer(Context context) {
        this(context, null);
    }

    public ThemeTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ThemeTabContainer(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        mThemeTabIndicator = new SparseArrayCompat<>();
        mAutoClicked = true;
        initializeAttributeSet(context, attrs, defStyle, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ThemeTabContainer(Context context, AttributeSet attrs,
                             int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mThemeTabIndicator = new SparseArrayCompat<>();
        mAutoClicked = true;
        initializeAttributeSet(context, attrs, defStyle, defStyleRes);
    }

    private void initializeAttributeSet(Context context, AttributeSet attrs,
                                        int defaultStyleAttr, int defaultStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ThemeTabContainer, defaultStyleAttr, defaultStyleRes);

        if (typedArray != null) {
            mCurrentTab = typedArray.getInt(0, 0);
            typedArray.recycle();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置点击选项卡时是否自动切换到该选项卡
     *
     * @param autoClicked 是否自动切换
     */
    public void setAutoClicked(boolean autoClicked) {
        this.mAutoClicked = autoClicked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();

        for (int idx = 0; idx < childCount; idx++) {
            View view = getChildAt(idx);
            if (view instanceof ThemeTabIndicator) {
                ThemeTabIndicator themeTabIndicator = (ThemeTabIndicator) view;
                int key = themeTabIndicator.getThemeIndicatorIndex();
                // The key is the indicator's own index, so XML order does not matter; a later
                // indicator with the same index replaces the earlier one in the map.
                mThemeTabIndicator.put(key, themeTabIndicator);
                themeTabIndicator.setOnClickListener(this);
            }
        }

        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        setCurrentTab(mCurrentTab);
    }

    /**
     * 切换到指定选项卡，选项卡变更时回调
     * {@link OnThemeTabChangedListener#onChanged(ThemeTabContainer, int)}
     *
     * @param index 当前选项卡标识
     */
    public void setCurrentTab(int index) {
        // The new index must be registered; an unregistered old index is skipped. The old tab is
        // cleared before the new one is marked, and the listener fires only after mCurrentTab
        // holds the new index.
        if (mCurrentTab != index) {
            ThemeTabIndicator prev = mThemeTabIndicator.get(mCurrentTab);
            if (prev != null) {
                prev.setSelected(false);
            }
            ThemeTabIndicator cur = mThemeTabIndicator.get(index);
            cur.setSelected(true);
            mCurrentTab = index;
            if (mListener != null) {
                mListener.onChanged(this, mCurrentTab);
            }
        }
    }

    public int getCurrentTabIndex() {
        return mCurrentTab;
    }

    /**
     * 当前Tab
     */
    public ThemeTabIndicator getCurrentTab() {
        // Returns null when mCurrentTab has no registered indicator, for example after the
        // selected tab was removed.
        return getThemeTab(mCurrentTab);
    }

    /**
     * 通过索引获取相应的对象的Tab
     *
     * @param index 选项卡标识
     */
    public ThemeTabIndicator getThemeTab(int index) {
        return mThemeTabIndicator.get(index);
    }

    /**
     * 通过代码动态添加选项卡
     *
     * @param tabIndex 标签索引
     */
    public void addThemeTab(int tabIndex) {
        // Built without attributes, so the indicator skips its index check and theme drawables;
        // the index must be set here, before registration, because the map key is read only when
        // the tab is added.
        ThemeTabIndicator tabIndicator = new ThemeTabIndicator(getContext());
        tabIndicator.setThemeIndicatorIndex(tabIndex);
        // This overload leaves the new tab unselected even when its index equals mCurrentTab,
        // since setCurrentTab is not called.
        tabIndicator.setSelected(false);
        addThemeTab(tabIndicator);
    }

    /**
     * 通过代码动态添加选项卡
     *
     * @param tabIndicator ThemeTabIndicator对象
     */
    public void addThemeTab(ThemeTabIndicator tabIndicator) {
        LayoutParams params = generateDefaultLayoutParams();
        // Weight 1 lets tabs added this way share the row's leftover space equally.
        params.weight = 1.0f;
        addThemeTab(tabIndicator, params);
    }

    /**
     * 通过代码动态添加选项卡
     *
     * @param tabIndicator ThemeTabIndicator对象
     * @param params       LayoutParams
     */
    public void addThemeTab(ThemeTabIndicator tabIndicator, ViewGroup.LayoutParams params) {
        // The view tree, the map and the click listener are updated together here; a plain addView
        // call would add the child without the map entry or listener.
        super.addView(tabIndicator, params);
        int key = tabIndicator.getThemeIndicatorIndex();
        mThemeTabIndicator.put(key, tabIndicator);
        tabIndicator.setOnClickListener(this);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof ThemeTabIndicator) {
            // indexOfValue compares references, so only this exact instance is dropped;
            // mCurrentTab is left unchanged, and the next setCurrentTab finds no old tab to clear.
            int index = mThemeTabIndicator.indexOfValue((ThemeTabIndicator) view);
            if (index != -1) {
                mThemeTabIndicator.removeAt(index);
            }
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // mCurrentTab survives the clear, so a later setCurrentTab to another index just selects
        // the new tab.
        mThemeTabIndicator.clear();
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ThemeTabIndicator && mAutoClicked == true) {
            ThemeTabIndicator tabIndicator = (ThemeTabIndicator) v;
            setCurrentTab(tabIndicator.getThemeIndicatorIndex());
        }
    }

    public void setOnThemeTabChangedListener(OnThemeTabChangedListener tabChangedListener) {
        this.mListener = tabChangedListener;
    }

    /**
     * 主题切换 Tab 事件监听回调方法，回调主要是 Tab 切换后 (index变更后)
     */
    public interface OnThemeTabChangedListener {
        void onChanged(ThemeTabContainer tabContainer, int index);
    }
}
