/*
 * List that turns a vertical drag of more than 50 dp into a ScrollEvent on EventBus. Dragging down
 * while the list is at its top posts FOCUS_UP and smooth-scrolls to position 0 after 100 ms;
 * dragging up posts FOCUS_DOWN. hadScrolled is set on each ACTION_DOWN and cleared after posting,
 * so a single gesture posts at most one event.
 */
package com.lannovo.girldiary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannovo.girldiary.event.ScrollEvent;
import com.lannovo.girldiary.utils.DensityUtil;
import com.lannovo.ui.widget.EnhanceListView;

import de.greenrobot.event.EventBus;

/**
 * 自定义日记的ListView。
 */
public class DiaryListView extends EnhanceListView {
    /**
     * Drag threshold in pixels, e.g. 50 dp at density 2 gives 100 px.
     */
    private int mYDelta;
    private float mDownY;

    /**
     * Set on each ACTION_DOWN and cleared once a scroll event is posted for the gesture.
     */
    private boolean hadScrolled;

    public DiaryListView(Context context) {
        super(context);
        init();
    }

    public DiaryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiaryListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mYDelta = DensityUtil.dip2px(getContext(), 50);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                hadScrolled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // 在列表顶部下滑时发送向上滚动事件
                if (ev.getY() - mDownY > 0 && Math.abs(ev.getY() - mDownY) > mYDelta && isHeader()) {
                    if (hadScrolled) {
                        EventBus.getDefault().post(new ScrollEvent(View.FOCUS_UP));
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothScrollToPosition(0);
                            }}, 100);
                        hadScrolled = false;
                        // Returning false without calling super keeps the list from handling this
                        // move itself.
                        return false;
                    }
                } else if (ev.getY() - mDownY < 0 && Math.abs(ev.getY() - mDownY) > mYDelta && hadScrolled) { // 上滑时发送向下滚动事件
                    EventBus.getDefault().post(new ScrollEvent(View.FOCUS_DOWN));
                    hadScrolled = false;
                    return false;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /* (non-Javadoc)
     * @see android.widget.ListView#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Also recorded here because when a child consumes ACTION_DOWN, only
            // onInterceptTouchEvent sees it.
            mDownY = ev.getY();
            hadScrolled = true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHeader() {
        // Counts as the top when the list is empty, has no first child yet, or shows item 0 with
        // its top edge not scrolled above the view.
        return getCount() == 0 ||
                getChildAt(0) == null ||
                (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }
}
