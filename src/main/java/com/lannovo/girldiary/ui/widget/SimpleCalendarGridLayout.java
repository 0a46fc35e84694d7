/*
 * Posts a ScrollEvent when the user drags clearly downward over the grid, and never changes how
 * touches are intercepted. The ACTION_DOWN position is the fixed reference for the whole gesture.
 * `hadScrolled` limits each press to a single event.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.DensityUtil;

import de.greenrobot.event.EventBus;

public class SimpleCalendarGridLayout extends GridLayout {
    private float mLastY;
    private float mLastX;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here. This is the minimum downward travel, in pixels, from the press point.
     */
    private int mYDelta = DensityUtil.dip2px(getContext(), 30);

    private boolean hadScrolled;

    public SimpleCalendarGridLayout(Context context) {
        super(context);
    }

    public SimpleCalendarGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // The result of super.onInterceptTouchEvent is always returned, so child views still get
        // their touches.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mLastX = ev.getRawX();
                hadScrolled = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!hadScrolled) {
                    float moveY = ev.getRawY();
                    // The distance is measured from the ACTION_DOWN point, because mLastY is not
                    // updated on moves. For example, a press at (50,100) and a move to (80,200)
                    // gives 100 > 2*30, which posts the event if mYDelta < 100. A move to
                    // (110,200) gives 100 > 120, which is false, so the check runs again on the
                    // next move.
                    if (moveY > mLastY + mYDelta) {
                        if (moveY - mLastY > 2 * Math.abs(mLastX - ev.getRawX())) {
                            // 明显向下滑动时发出滚动事件，每次按下只发一次
                            EventBus.getDefault().post(new ScrollEvent(33));
                            hadScrolled = true;
                        }
                    }
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
