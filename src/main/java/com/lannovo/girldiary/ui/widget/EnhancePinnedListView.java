/*
 * Extends a ListView with a load-more footer and a scroll hook that asks for the next page when
 * the user nears the end. The list registers itself as its own scroll listener. A listener passed
 * to setOnScrollListener is stored separately and receives every event after this class has
 * handled it. The footer shows loading, error or finished states through the perform methods.
 * Tapping the footer retries only after an error.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lannovo.ui.widget.LoadingMoreView;

public class EnhancePinnedListView extends ListView implements AbsListView.OnScrollListener{

    public LoadingMoreView mLoadMoreView;
    public LoadingMoreView.OnLoadMoreListener mOnLoadMoreListener;

    public boolean mIsScroll;

    public EnhancePinnedListView(Context context) {
        this(context, null);
    }

    public EnhancePinnedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancePinnedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEnhanceListView(true);
    }

    private void initEnhanceListView(boolean canLoadMoreView) {
        if (canLoadMoreView) {
            mLoadMoreView = new LoadingMoreView(getContext(), true);
            mLoadMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadMoreView.isLoadError()) {
                        mLoadMoreView.performLoading();
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
            // The footer is added as non-selectable, with no data object, during construction and
            // so before any adapter is set.
            addFooterView(mLoadMoreView, null, false);
        }
        // This calls super because the override below only stores the caller's listener. Without
        // it, the list would never receive its own scroll callbacks.
        super.setOnScrollListener(this);
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    public void performLoading() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoading();
        }
    }

    public void performLoadError() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadError();
        }
    }

    public void performLoadFinish() {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadFinish();
        }
    }

    public void performLoadFinish(boolean hideView) {
        if (mLoadMoreView != null) {
            mLoadMoreView.performLoadFinish(hideView);
        }
    }

    public void setOnLoadMoreListener(LoadingMoreView.OnLoadMoreListener l) {
        mOnLoadMoreListener = l;
    }

    public LoadingMoreView.OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public OnScrollListener mOnScrollListener;

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    private long lastTime=0;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and flinging both count as scrolling; only the idle state clears the
        // flag.
        mIsScroll = scrollState != SCROLL_STATE_IDLE;

        int count = view.getChildCount();
        int position = view.getFirstVisiblePosition();
        // Fires on any scroll state change once the last visible row is within four of the
        // adapter's count. For example, first position 12 with 8 children against a count of 24
        // gives 20 >= 20.
        if (position + count >= (view.getAdapter().getCount() - 4) && mOnLoadMoreListener != null) {
            // lastTime starts at 0, so the first trigger always passes. After that, triggers less
            // than 300 ms after the last accepted one are dropped.
            long current=System.currentTimeMillis();
            // throttle load-more requests
            if(current-lastTime> 300){
                mOnLoadMoreListener.onLoadMore();
                lastTime=current;
            }
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public boolean isScroll() {
        return mIsScroll;
    }
}
