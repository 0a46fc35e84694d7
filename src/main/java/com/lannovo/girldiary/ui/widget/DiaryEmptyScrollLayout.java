/*
 * Relative layout that converts one vertical drag per gesture into a ScrollEvent on the default
 * EventBus and swallows the moves around it. onInterceptTouchEvent records the raw press Y and
 * re-arms posting on each ACTION_DOWN, without intercepting. onTouchEvent compares later
 * ACTION_MOVE positions with that press. It posts FOCUS_UP for a downward drag and FOCUS_DOWN for
 * an upward one past the threshold.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class DiaryEmptyScrollLayout extends RelativeLayout{
    private float mDownY;
    private int mYDelta;//y方向移动最小距离

    private boolean hadScrolled;

    public DiaryEmptyScrollLayout(Context context) {
        super(context);
        init();
    }

    public DiaryEmptyScrollLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        mYDelta = DensityUtil.dip2px(getContext(), 30);
    }

    /**
     * Same bottom test as the scroll views: scrollY plus height reaching the first child's height,
     * or true when there is no child.
     */
    public boolean isScrollToBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        return getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
            hadScrolled = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // After a post, further moves are consumed so they do nothing more, and every other action
        // reports unhandled.
        if (hadScrolled) {
            return ev.getAction() == MotionEvent.ACTION_MOVE;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (ev.getRawY() > mDownY + mYDelta) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_UP));
                        hadScrolled = true;
                    } else if (ev.getRawY() + mYDelta < mDownY) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_DOWN));
                        hadScrolled = true;
                    }
                    break;
                // Only non-move actions, such as the press itself, reach the superclass. Every
                // move before a post returns true below and is consumed even when it is under the
                // threshold.
                default:
                    return super.onTouchEvent(ev);
            }
        }
        return true;
    }
}
