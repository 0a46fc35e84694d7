/*
 * Grid that keeps a loading footer under its items and asks a listener for more data as scrolling
 * nears the end. It is its own platform scroll listener and forwards each event to whatever
 * listener a caller sets, so callers keep their scroll callbacks. Footer state calls pass through
 * to the LoadingMoreView, and a footer click in its error state retries the load.
 */
package com.lannovo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class EnhanceGridView extends GridViewWithHeaderAndFooter implements AbsListView.OnScrollListener, com.lannovo.ui.widget.EnhanceView {

    /**
     * True while the grid is touch-scrolling or flinging, false once idle; read through isScroll.
     */
    boolean mIsScroll;
    private OnScrollListener mOnScrollListener;
    private LoadingMoreView.OnLoadMoreListener mOnLoadMoreListener;
    private LoadingMoreView mLoadMoreView;

    public EnhanceGridView(Context context) {
        super(context);
        init(true);
    }

    public EnhanceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(true);
    }

    public EnhanceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    /**
     * With true, builds the footer and adds it as a non-selectable row; in every case it installs
     * this view as the grid's scroll listener, without which onScrollStateChanged never runs.
     */
    public void init(boolean isLoading) {
        if (isLoading) {
            mLoadMoreView = new LoadingMoreView(getContext());
            mLoadMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an error footer reacts: it returns to loading, asks for more data and
                    // selects the last adapter position so the footer stays in view.
                    if (mLoadMoreView.isLoadError()) {
                        mLoadMoreView.performLoading();
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                            setSelection(getAdapter().getCount() - 1);
                        }
                    }
                }
            });
            addFooterView(mLoadMoreView, null, false);
        }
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

    /**
     * Stores the caller's listener for forwarding instead of replacing this view as the grid's
     * listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    /**
     * Time of the last load request in milliseconds; starting at zero lets the first request
     * through.
     */
    private long lastTime = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mIsScroll = true;
        } else {
            mIsScroll = false;
        }
        // Runs on every state change, idle included. Example: first visible 10 and 6 children give
        // 16, which meets a count of 20 minus 4, so a request fires.
        int lastVisibleItem = view.getFirstVisiblePosition();
        int nowItem = view.getChildCount();
        //剩下4个item时自动加载
        if (view.getAdapter() != null && (lastVisibleItem + nowItem) >= (view.getAdapter().getCount() - 4)) {
            if (mOnLoadMoreListener != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Requests less than 1500 ms apart are dropped, so a quick run of state changes
                // near the end asks for data only once.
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
        // Exceptions from the superclass layout pass are printed instead of being thrown to the
        // caller.
        try {
            super.layoutChildren();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
