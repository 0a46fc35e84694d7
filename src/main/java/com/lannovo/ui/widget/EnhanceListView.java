/*
 * List with a loading footer that requests more data once scrolling reaches the end. This view is
 * the platform scroll listener and forwards to whichever listener a caller sets. It fires the
 * load-more callback from scroll state changes at most once per 1500 ms, and the footer's error
 * state turns a click into a retry.
 */
package com.lannovo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 自动加载更多 ListView
 */
public class EnhanceListView extends ListView implements AbsListView.OnScrollListener, com.lannovo.ui.widget.EnhanceView {

    private OnScrollListener mOnScrollListener;
    private LoadingMoreView.OnLoadMoreListener mOnLoadMoreListener;
    private LoadingMoreView mLoadMoreView;

    /**
     * Set on each scroll state change: true unless the new state is idle.
     */
    private boolean mIsScroll;

    public EnhanceListView(Context context) {
        this(context, null);
    }

    public EnhanceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every way of building the view runs the footer and
     * listener wiring exactly once.
     */
    public EnhanceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEnhanceListView(true);
    }

    /**
     * With true the footer is added as a non-selectable row; the scroll listener is installed
     * either way.
     */
    private void initEnhanceListView(boolean isShowFooter) {
        if (isShowFooter) {
            mLoadMoreView = new LoadingMoreView(getContext());
            mLoadMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreView.isLoadError()) {
                        mLoadMoreView.performLoading();
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                            // Selecting the last position keeps the footer, now showing loading
                            // again, on screen.
                            setSelection(getAdapter().getCount() - 1);
                        }
                    }
                }
            });
            addFooterView(mLoadMoreView, null, false);
        }
        // Bypasses this class's override, which only stores a caller's listener for forwarding.
        super.setOnScrollListener(this);
    }

    @Override
    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    @Override
    public void performLoading() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoading();
        }
    }

    @Override
    public void performLoadError() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadError();
        }
    }

    @Override
    public void performLoadFinish() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadFinish();
        }
    }

    @Override
    public void performLoadFinish(boolean isRemoveFooter) {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadFinish(isRemoveFooter);
        }
    }

    @Override
    public void setOnLoadMoreListener(LoadingMoreView.OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public LoadingMoreView.OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Last request time in milliseconds; zero lets the first request pass.
     */
    private long lastTime = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mIsScroll = true;
        } else {
            mIsScroll = false;
        }
        // Once a footer is added the platform list wraps the adapter, so the count compared here
        // includes the footer row. Example: 20 items plus footer count 21; first visible 15 and 6
        // children give 21, which triggers a request.
        int visibleItem = view.getFirstVisiblePosition();
        int childAllHeight = view.getChildCount();
        if (view.getAdapter() != null && (visibleItem + childAllHeight) >= view.getAdapter().getCount()) {
            if (mOnLoadMoreListener != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // A request less than 1500 ms after the previous one is dropped.
                if (currentTimeMillis - lastTime > 1500) {
                    mOnLoadMoreListener.onLoadMore();
                    lastTime = currentTimeMillis;
                }
            }
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public boolean isScroll() {
        return mIsScroll;
    }

    @Override
    protected void layoutChildren() {
        try {
            // Layout failures from the superclass are printed instead of propagating.
            super.layoutChildren();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
