/*
 * Stacks a calendar above a content container and lets vertical gestures slide between a full
 * calendar and one collapsed to a single row. A virtual scroll position, mScrollY in [0, range],
 * drives two non-positive top offsets that onLayout adds to the children. The calendar rises by at
 * most its focus row's offset, while the content rises by up to the full scroll range. Drags that
 * start outside the content bounds are taken over once they pass the touch slop. On release, or
 * when the embedded RecyclerView scrolls forward, computeScrollStatus animates through a
 * ScrollerCompat to one end. The layout must contain children with the calendar_layout,
 * calendar_container and recycler_view ids, because onFinishInflate looks them up and uses them
 * directly.
 */
package com.tellario.android.ui.widget.sticknav;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ScrollerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tellario.android.ui.widget.calendar.SCalendarLayout;
import com.lannovo.girldiary.R;

public class CalendarNestedLayout extends ViewGroup {

    private static final String TAG = "CalendarNestedLayout";

    /**
     * The two statuses are only ever compared for equality. In computeScrollStatus, any value
     * other than STATUS_SINGLE is treated as the full state.
     */
    public final static int STATUS_FULL = 1 << 4;   //最大高度
    public final static int STATUS_SINGLE = 0;   //一行，比 STATUS_FULL 高度小

    private int mStatus = STATUS_FULL;

    private SCalendarLayout mCalendarLayout;
    private ViewGroup mContentContainer;

    private ScrollerCompat mScroller;
    /**
     * 0 means fully expanded and getScrollRange() means collapsed to one row. This value is kept
     * separately from View's own scroll, which this class never changes.
     */
    private int mScrollY;

    private boolean mIsTouchInCalendar = false;
    private boolean mIsBeingDragged = false;
    private int mLastMotionY;

    private final int mTouchSlop;
    /**
     * mCalendarTopOffset stays in [-focusRowScrollY, 0] and mContentTopOffset stays in [-range,
     * 0]. onLayout adds both to the children's natural tops.
     */
    private int mCalendarTopOffset;
    private int mContentTopOffset;

    private static final int INVALID_POINTER = -1;
    private int mActivePointerId = INVALID_POINTER;

    /**
     * Where the current gesture went down. On release the final y is compared with it to choose
     * collapse or expand.
     */
    private int mDownMotionY;

    public CalendarNestedLayout(Context context) {
        this(context, null);
    }

    public CalendarNestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarNestedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = ScrollerCompat.create(getContext(), null);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCalendarLayout = findViewById(R.id.calendar_layout);
        mContentContainer = findViewById(R.id.calendar_container);
        // While collapsed, a change in the calendar's height shifts the content by the same
        // amount, clamped to [-range, 0]. For example, a growth of 40 px moves an offset of -300
        // to -340, provided the range allows it.
        mCalendarLayout.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            final int range = getScrollRange();
            int toScrollY;
            if (mStatus == STATUS_SINGLE) {
                toScrollY = h - oldh;
                mContentTopOffset = Math.min(0, Math.max(mContentTopOffset - toScrollY, -range));
                requestLayout();
            }
        });
        ((RecyclerView) findViewById(R.id.recycler_view)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the list moved toward its end. Collapse is forced only when not
                // already single, so repeated scroll callbacks do not restart the animation.
                if (dy > 0) {
                    if (mStatus != STATUS_SINGLE) {
                        computeScrollStatus(STATUS_SINGLE, true);
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int totalHeight = getMeasuredHeight();
        // Both children get EXACTLY specs: the calendar gets this view's full measured height and
        // the content gets that height minus one calendar row. For example, 1600 px with 120 px
        // rows gives content 1480 px.
        measureChildWithMargins(mCalendarLayout,
                widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY), 0);
        int contentHeight = totalHeight - mCalendarLayout.getRowItemHeight(); //保证最小滚动距离为一行
        measureChildWithMargins(mContentContainer, widthMeasureSpec, 0,
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY), 0);
    }

    private int getScrollRange() {  //可以移动最大距离
        return mCalendarLayout.getScrollRange();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content is placed directly below the calendar's measured height plus its margins,
        // and then both tops are shifted by their offsets. For example, a 900 px calendar with a
        // content offset of -600 puts the content top at 300.
        int childTop;
        final int width = getPaddingLeft();
        int height = getPaddingTop();

        int offset = 0;
        if (mCalendarLayout.getVisibility() != GONE) {
            final LayoutParams lp = (LayoutParams) mCalendarLayout.getLayoutParams();
            childTop = height + lp.topMargin;
            mCalendarLayout.layout(lp.leftMargin + width,
                    childTop + mCalendarTopOffset,
                    lp.leftMargin + width + mCalendarLayout.getMeasuredWidth(),
                    childTop + mCalendarTopOffset + mCalendarLayout.getMeasuredHeight());
            offset = lp.topMargin + lp.bottomMargin + mCalendarLayout.getMeasuredHeight();
            height += offset;
        }
        if (mContentContainer.getVisibility() != GONE) {
            final LayoutParams lp = (LayoutParams) mContentContainer.getLayoutParams();
            childTop = height;
            childTop += lp.topMargin;
            mContentContainer.layout(lp.leftMargin + width,
                    childTop + mContentTopOffset,
                    lp.leftMargin + width + mContentContainer.getMeasuredWidth(),
                    childTop + mContentTopOffset + mContentContainer.getMeasuredHeight());
        }
    }

    /**
     * 触点落在下面的内容区域之外
     */
    private boolean shouldTouchInCalendarView(float x, float y) {
        // These are the content's laid-out bounds, which already include mContentTopOffset. As the
        // content slides up, the area counted as calendar shrinks with it.
        final View child = mContentContainer;
        return x < child.getLeft() || x > child.getRight() || y < child.getTop()
                || y > child.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag is under way, every further move is taken without rechecking slop or area.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }
        final int y;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = mActivePointerId;
                // A down event inside the content area does not record a pointer here, so moves
                // after it fall through without being intercepted.
                if (activePointerId == INVALID_POINTER) break;
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + activePointerId + " in onInterceptTouchEvent");
                    break;
                }
                y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - mLastMotionY);

                // A touch in the content area moving upward while fully expanded collapses the
                // calendar but leaves the gesture with the child.
                if (!mIsTouchInCalendar && y < mLastMotionY && mScrollY <= 0) {
                    computeScrollStatus(STATUS_SINGLE, true);
                    mIsBeingDragged = false;
                } else if (yDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionY = y;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                y = (int) ev.getY();
                mIsTouchInCalendar = shouldTouchInCalendarView(ev.getX(), ev.getY());
                if (!mIsTouchInCalendar) {
                    // 区域错误不拖动
                    mIsBeingDragged = false;
                    break;
                }
                mDownMotionY = mLastMotionY = y;
                mActivePointerId = ev.getPointerId(0);
                // If a settle animation is still running, the new touch is intercepted at once so
                // the finger can catch the moving calendar.
                mScroller.computeScrollOffset();
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mIsTouchInCalendar = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                mIsTouchInCalendar = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch aborts any running animation, leaving mScrollY at the frame it last
                // reached.
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionY = mLastMotionY = (int) ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent");
                    break;
                }
                final int y = (int) ev.getY(activePointerIndex);
                // deltaY is positive when the finger moves up. That increases mScrollY, which is
                // the collapse direction.
                int deltaY = mLastMotionY - y;

                if (!mIsBeingDragged && Math.abs(deltaY) > mTouchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    mIsBeingDragged = true;
                    // Removing the slop avoids a jump on the first drag frame. For example, a slop
                    // of 16 and a delta of 20 scrolls only 4 px.
                    if (deltaY > 0) {
                        deltaY -= mTouchSlop;
                    } else {
                        deltaY += mTouchSlop;
                    }
                }
                if (mIsBeingDragged) { //拖动 CalendarLayout
                    // The baseline only advances while dragging, so small movements below the slop
                    // add up until they cross it.
                    mLastMotionY = y;
                    scrollBy(0, deltaY);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release above the down point collapses, and one at or below it expands. force
                // is true so the view settles to an end even when the status is unchanged.
                computeScrollStatus(ev.getY(
                        ev.findPointerIndex(mActivePointerId)) < mDownMotionY ?
                        STATUS_SINGLE : STATUS_FULL, true);
                mActivePointerId = INVALID_POINTER;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest finger becomes the active pointer, and the baseline jumps to its y so
                // the content does not leap.
                final int index = MotionEventCompat.getActionIndex(ev);
                mLastMotionY = (int) ev.getY(index);
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // After a possible pointer switch, the baseline is re-read from whichever pointer
                // is now active.
                final int index = ev.findPointerIndex(mActivePointerId);
                mLastMotionY = (int) ev.getY(index);
                break;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // The lifted pointer's index comes from the action bits. If it was the active one,
        // tracking moves to whichever of indices 0 and 1 is the other finger.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public void computeScrollStatus(int status) {
        // Not forced, so asking for the current status does nothing.
        computeScrollStatus(status, false);
    }

    /**
     * 根据不同的状态平滑过渡
     */
    protected void computeScrollStatus(int status, boolean force) {
        if (status == mStatus && !force) {
            return;
        }
        final int range = getScrollRange();
        // The status is recorded before the animation starts. If the scroll position is already at
        // the target, no animation runs.
        mStatus = status;
        if (status == STATUS_SINGLE) {
            if (mScrollY != range) {
                smoothScrollTo(range);
            }
        } else {
            if (mScrollY != 0) {
                smoothScrollTo(0);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {  //更新 scrollY
            // Each frame moves to the scroller's current y with scrollTo, which skips the clamping
            // in scrollBy, and schedules the next frame until the scroller finishes.
            scrollTo(0, mScroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void smoothScrollTo(int scrollY) {
        final int range = getScrollRange();
        final int distance = scrollY - mScrollY;
        // The duration is proportional to the share of the full range being covered, with a full
        // range taking 600 ms. For example, a range of 600 and a distance of -150 gives a fraction
        // of -0.25 and 150 ms.
        float fraction = distance * 1f / range;    //fraction 取动画 duration
        final int duration = (int) Math.abs(fraction / 1 * 600);
        mScroller.startScroll(0, mScrollY, 0, distance, duration); //开始滚动
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void scrollBy(int x, int y) {
        // mScrollY is clamped to [0, range] here; the child offsets are clamped in scrollTo.
        int dmDistance = Math.max(0, Math.min(mScrollY + y, getScrollRange()));
        // For example, with a range of 500 and mScrollY at 480, a delta of 40 ends at 500 and a
        // delta of -600 ends at 0.
        scrollTo(0, dmDistance);
    }

    /**
     * 移动 CalendarLayout
     */
    @Override
    public void scrollTo(int x, int y) {
        // The change is applied as a delta to both offsets, each clamped on its own. The calendar
        // stops once it has risen by its focus row's offset while the content continues up to the
        // range. For example, with maxTop 200 and range 500, scrolling from 0 to 300 gives offsets
        // of -200 and -300. super.scrollTo is not called, so requestLayout moves the children
        // instead.
        if (mScrollY != y) {
            final int yDiff = y - mScrollY;
            final int range = getScrollRange();
            final int maxTop = mCalendarLayout.getFocusRowScrollY();
            mCalendarTopOffset = Math.min(0, Math.max(mCalendarTopOffset - yDiff, -maxTop));
            mContentTopOffset = Math.min(0, Math.max(mContentTopOffset - yDiff, -range)); //可移动距离
            mScrollY = y;
            requestLayout();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        // The children's params must be this class's MarginLayoutParams subclass, because onLayout
        // casts to it to read margins.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams(p) when
        // a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services instead of the generic ViewGroup
        // name.
        event.setClassName(CalendarNestedLayout.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CalendarNestedLayout.class.getName());
    }

    /**
     * Adds nothing beyond margins. It exists so the type checks and casts in this class line up.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }

        public LayoutParams(final MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
