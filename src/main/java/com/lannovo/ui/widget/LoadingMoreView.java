/*
 * Footer view for paged lists showing one of three states: a loading animation with text, a
 * finished message with an image, or an error message with no image. mLoadStatus records the
 * state, and the list views read isLoadError to decide whether a click retries. Each state method
 * rewrites the same text and image views, and the loading animation starts 100 ms late, both on
 * entering loading and on joining a window.
 */
package com.lannovo.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovo.girldiary.R;

public class LoadingMoreView extends FrameLayout {
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOAD_FINISH = 2;
    private static final int STATUS_LOAD_ERROR = 3;
    private TextView mLoadViewText;
    private ImageView mLoadViewImage;
    private View mLoadHackView;
    private AnimationDrawable mLoadingAnimDrawable;
    /**
     * Zero until initLoadingMoreView calls performLoading; after that it only ever holds one of
     * the three status constants.
     */
    private int mLoadStatus;
    /**
     * Selects the larger layout; the boolean constructor sets it before init reads it.
     */
    private boolean isBigitem=false;
    public LoadingMoreView(Context context) {
        super(context);
        initLoadingMoreView();
    }
    public LoadingMoreView(Context context, boolean isBigitem) {
        super(context);
        this.isBigitem=isBigitem;
        initLoadingMoreView();
    }
    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingMoreView();
    }

    private void initLoadingMoreView() {
        if(isBigitem){
            LayoutInflater.from(getContext()).inflate(R.layout.view_loading_more_big, this);
        }else {  LayoutInflater.from(getContext()).inflate(R.layout.view_loading_more, this);}

        mLoadHackView = findViewById(R.id.load_more_hack);
        mLoadViewText = (TextView) findViewById(R.id.load_txt);
        mLoadViewImage = (ImageView) findViewById(R.id.load_progress);
        // The layout's progress image must hold an AnimationDrawable, or this cast throws.
        mLoadingAnimDrawable = (AnimationDrawable) mLoadViewImage.getDrawable();
        performLoading();
    }

    public void performLoadFinish(boolean isEndView) {
        // Once finished, repeat calls return early, so a later call with true does not hide the
        // hack view until performLoading resets the state.
        if (mLoadStatus == STATUS_LOAD_FINISH) {
            return;
        }
        mLoadStatus = STATUS_LOAD_FINISH;
        mLoadViewText.setText(R.string.list_nodata);
        mLoadViewText.setVisibility(View.VISIBLE);
        mLoadViewImage.setVisibility(View.VISIBLE);
        mLoadViewImage.setImageResource(R.mipmap.list_view_nodata);
        if (isEndView) {
            mLoadHackView.setVisibility(View.GONE);
        }
    }

    public void performLoadFinish() {
        performLoadFinish(false);
    }


    /**
     * Error hides the image and leaves the hack view as it was.
     */
    public void performLoadError() {
        mLoadStatus = STATUS_LOAD_ERROR;
        mLoadViewText.setText(R.string.load_more_error);
        mLoadViewText.setVisibility(View.VISIBLE);
        mLoadViewImage.setVisibility(View.GONE);
    }

    public void performLoading() {
        mLoadStatus = STATUS_LOADING;
        mLoadViewImage.setVisibility(View.VISIBLE);
        mLoadViewImage.setImageResource(R.drawable.loading_more);
        // Read again because setImageResource just replaced the drawable.
        mLoadingAnimDrawable = (AnimationDrawable) mLoadViewImage.getDrawable();
        // Start is posted 100 ms later on this view's queue rather than run at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingAnimDrawable.start();
            }
        }, 100);
        mLoadViewText.setVisibility(View.VISIBLE);
        mLoadViewText.setText(R.string.loading);
        mLoadHackView.setVisibility(View.VISIBLE);
    }

    public boolean isLoadError() {
        return mLoadStatus == STATUS_LOAD_ERROR;
    }

    public boolean isLoading() {
        return mLoadStatus == STATUS_LOADING;
    }

    public static abstract interface OnLoadMoreListener {
        public void onLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        // Restarts the held animation drawable 100 ms after the view joins a window.
        super.onAttachedToWindow();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingAnimDrawable.start();
            }
        }, 100);
    }
}
