/*
 * Scroll view that turns an over-drag at either end of its content into a single ScrollEvent on
 * the default EventBus, but only while isSimple is set. onInterceptTouchEvent records the press
 * and classifies the scroll position on each ACTION_DOWN. onTouchEvent then checks ACTION_MOVE
 * against that press and posts at most one event per gesture. Every touch still reaches the
 * superclass, so normal scrolling continues.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class DiaryDetailScrollView extends WrapperScrollView {
    /**
     * Drag threshold from DensityUtil.dip2px applied to 30; the finger must pass the press point
     * by more than this.
     */
    private int mYDelta;
    public boolean isSimple;
    /**
     * Set once an event has been posted, so a gesture posts only one; cleared on the next
     * ACTION_DOWN.
     */
    private boolean hadScrolled;

    /**
     * Scroll position captured at ACTION_DOWN; it starts at 0, which equals STATUS_TOP.
     */
    private int mStatus;
    private int STATUS_TOP = 0;
    private int STATUS_BOTTOM = 1;
    private int STATUS_NONE = 2;

    private float mDownY;

    public DiaryDetailScrollView(Context context) {
        super(context);
        init();
    }

    public DiaryDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mYDelta = DensityUtil.dip2px(getContext(), 30);
    }

    /**
     * True when the visible bottom reaches the first child's bottom, or when there is no child.
     */
    public boolean isScrollToBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        return getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSimple && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
            hadScrolled = false;

            // The top test runs before the bottom test, so content shorter than the view, which
            // sits at both ends, counts as top.
            if (getScrollY() == 0) {
                mStatus = STATUS_TOP;
            } else if (isScrollToBottom()) {
                mStatus = STATUS_BOTTOM;
            } else {
                mStatus = STATUS_NONE;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hadScrolled && isSimple && mStatus != STATUS_NONE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: with a threshold of 90 and a press at raw Y 500 at the top,
                    // FOCUS_UP is posted once the finger passes 590 downward.
                    if (mStatus == STATUS_TOP && ev.getRawY() > mDownY + mYDelta) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_UP));
                        hadScrolled = true;
                    } else if (mStatus == STATUS_BOTTOM && ev.getRawY() + mYDelta < mDownY) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_DOWN));
                        hadScrolled = true;
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setSimple(boolean simple) {
        isSimple = simple;
    }
}
