/*
 * Scroll view that snaps between top and bottom, reports scroll changes and keeps its position
 * when view state is saved. trigger and postFullScroll queue fullScroll on the UI thread.
 * fullScroll records a statistics event and, 200 ms later, passes the direction to the state
 * listener. A ScrollEvent goes to the default EventBus when a finger lifts after any scroll
 * change, with its direction taken from the press position stored in onInterceptTouchEvent.
 * onSaveInstanceState stores scrollY in SavedState, and onRestoreInstanceState scrolls back to it
 * through a posted runnable.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.LogUtil;
import com.tellario.android.utils.StatisticsUtils;

import de.greenrobot.event.EventBus;

public class DiaryHomeScrollView extends ScrollView{
    private static final String LOG_TAG = "DiaryHomeScrollView:";
    private static final boolean DEBUG = true;

    /**
     * Set by every scroll change, including programmatic ones from fullScroll or scrollTo; cleared
     * on the ACTION_UP that posts a ScrollEvent.
     */
    private boolean isScrolled;
    private float mDownY;

    /**
     * Position read from restored state and applied by the runnable posted in
     * onRestoreInstanceState.
     */
    private int mScrollY;

    private OnScrollListener mListener;
    private OnScrollStateListener mOnScrollStateListener;

    public DiaryHomeScrollView(Context context) {
        super(context);
        init();
    }

    public DiaryHomeScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
    }

    public void setOnScrollStateListener(OnScrollStateListener listener) {
        mOnScrollStateListener = listener;
    }

    /**
     * The listener receives the fullScroll direction as its state. mOnScrollStateListener is read
     * when the runnable runs, so a listener set or cleared during the 200 ms delay is the one
     * used.
     */
    private void postStateChanged(final int newState) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnScrollStateListener != null) {
                    mOnScrollStateListener.onScrollStateChanged(DiaryHomeScrollView.this, newState);
                }
            }
        }, 200);
    }

    public boolean isScrollToBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        return getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    /**
     * At the top this scrolls to the bottom, anywhere else to the top; posting defers the scroll
     * to a later turn of the UI thread.
     */
    public void trigger() {
        postFullScroll(getScrollY() == 0 ? FOCUS_DOWN : FOCUS_UP);
    }

    @Override
    public boolean fullScroll(int direction) {
        if (DEBUG) LogUtil.d(LOG_TAG, "fullScroll.", direction);
        // FOCUS_DOWN is recorded as "home_calendar_up" and any other direction as
        // "home_calendar_down".
        StatisticsUtils.onEvent(getContext(), direction == FOCUS_DOWN ? "home_calendar_up" : "home_calendar_down");
        postStateChanged(direction);
        return super.fullScroll(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so it stays comparable with the lift position
                // while the content scrolls under the finger.
                mDownY = ev.getRawY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isScrolled) {
                    int focus;
                    // Example: a press at raw Y 800 lifted at 600 gives FOCUS_DOWN; lifting at or
                    // below 800 on screen gives FOCUS_UP.
                    if (ev.getRawY() < mDownY) {
                        focus = View.FOCUS_DOWN;
                    } else {
                        focus = View.FOCUS_UP;
                    }
                    EventBus.getDefault().post(new ScrollEvent(focus));
                    isScrolled = false;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void postFullScroll(final int direction) {
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(direction);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Any change, from touch or from code, marks the gesture as scrolled for the next
        // ACTION_UP.
        isScrolled = true;
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public interface OnScrollStateListener {
        void onScrollStateChanged(DiaryHomeScrollView diaryHomeScrollView, int scrollState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if (DEBUG) LogUtil.d(LOG_TAG, "onSaveInstanceState");
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.scrollY = getScrollY();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from this class's onSaveInstanceState; any other Parcelable
        // throws ClassCastException here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mScrollY = savedState.scrollY;
        if (DEBUG) LogUtil.d(LOG_TAG, "onRestoreInstanceState.", mScrollY, "  up:", FOCUS_UP, "   down:", FOCUS_DOWN);
        // scrollTo is posted rather than called at once because ScrollView clamps the offset
        // against its child's size, which may not be laid out yet during restore.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mScrollY);
            }
        });
    }

    /**
     * Parcel form of the saved scroll position; the Parcel constructor must read the int after the
     * superclass state, in the order writeToParcel writes it.
     */
    static class SavedState extends BaseSavedState {
        private int scrollY = 0;

        public SavedState(Parcel source) {
            super(source);
            scrollY = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(scrollY);
        }

        /**
         * Creator that the Parcelable framework uses to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
