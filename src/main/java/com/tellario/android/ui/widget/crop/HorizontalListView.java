/*
 * Shows the adapter's items as child views in adapter order, so a child's index is also its
 * adapter position, which the tap, long-press and scroll-to-position code relies on. Adapter
 * changes reach rebuildChildren through the registered observer, and rebuildChildren then requests
 * a layout. onLayout places the children, computes mMaxScrollX and applies any pending scroll
 * position. Touches go to a GestureDetector: drags call scrollTo directly, while flings run on the
 * OverScroller and computeScroll advances them each frame. Scroll targets from gestures, flings
 * and positions pass through clamp.
 */
package com.tellario.android.ui.widget.crop;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A horizontally scrolling row of the adapter's items (the crop screen's shape thumbnails): items
 * are laid out left to right, itemGap apart, with outerPadding before the first and
 * outerPadding + lastItemPaddingRight after the last. A tap on an item is an item click, a long
 * press an item long click; a drag or fling scrolls the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mItemGap;
    private int mLastItemPaddingRight;
    private int mOuterPadding;
    /**
     * Rightmost allowed scrollX, recomputed in every onLayout; it is 0 before the first layout, so
     * clamp holds the scroll at 0 until then.
     */
    private int mMaxScrollX;
    /**
     * -1 means nothing is pending; otherwise it holds a position asked for before that child
     * existed or before the view had a width.
     */
    private int mPendingScrollPosition = -1;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;

    /**
     * Any data change, including invalidation, rebinds every item.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when a finger goes down, and returning true lets the
                // detector see the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left scrolls right.
                // Example: scrollX 100 and distanceX 12.4 give 112, then clamp.
                scrollTo(clamp(getScrollX() + Math.round(distanceX)), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a rightward fling has positive velocity but must
                // lower scrollX; the fling is bounded to 0..mMaxScrollX.
                mScroller.fling(getScrollX(), 0, -Math.round(velocityX), 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // -1 for a tap in a gap or in the padding, which gives no click.
                int position = positionAt(e.getX());
                if (position >= 0) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e.getX());
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (position >= 0 && listener != null) {
                    listener.onItemLongClick(HorizontalListView.this, getChildAt(position), position,
                            mAdapter.getItemId(position));
                }
            }
        });
    }

    public void setItemGap(int itemGap) {
        mItemGap = itemGap;
        requestLayout();
    }

    public void setLastItemPaddingRight(int lastItemPaddingRight) {
        mLastItemPaddingRight = lastItemPaddingRight;
        requestLayout();
    }

    public void setOuterPadding(int outerPadding) {
        mOuterPadding = outerPadding;
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old adapter so that its later changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Runs with a null adapter too, in which case the count is 0 and every child is removed.
        rebuildChildren();
    }

    /**
     * Binds every item again, reusing the item views in place.
     */
    private void rebuildChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // A view that the adapter returns unchanged stays where it is; a different view
            // replaces the old one at the same index.
            if (child != old) {
                if (old != null) removeViewInLayout(old);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Default params are needed because onMeasure reads params.width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, i, params, true);
            }
        }
        // Drops surplus children from the end when the count has shrunk.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        setScrollXPosition(position);
    }

    /**
     * Index of the first item that is at least partly visible.
     */
    public int getScrollXPosition() {
        int left = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            // Compares in content coordinates. Returns 0 when no child reaches past the left edge,
            // including when there are no children.
            if (getChildAt(i).getRight() > left) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Scrolls the row so that the item at position comes first (as far as the row can scroll).
     */
    public void setScrollXPosition(int position) {
        if (position < 0) return;
        // Deferred until onLayout. It stays pending while the position is still past the last
        // child.
        if (position >= getChildCount() || getWidth() == 0) {
            mPendingScrollPosition = position;
            requestLayout();
            return;
        }
        mScroller.forceFinished(true);
        // Subtracting mOuterPadding leaves the same gap before the item as before the first item
        // at scroll 0. Example: padding 16 and left 216 give 200, then clamp.
        scrollTo(clamp(getChildAt(position).getLeft() - mOuterPadding), 0);
    }

    private int clamp(int scrollX) {
        // Example: with mMaxScrollX 300, 350 becomes 300 and -5 becomes 0.
        return Math.max(0, Math.min(mMaxScrollX, scrollX));
    }

    private int positionAt(float x) {
        // Turns a touch x into content coordinates.
        int contentX = Math.round(x) + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Left edge inclusive, right edge exclusive, so a shared pixel belongs to one child
            // only.
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be as tall as the height left after vertical padding, unless the parent
        // leaves the height unspecified.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is imposed; wrap, match or 0 let the child pick its own
            // width.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The tallest child plus padding, capped at the offered size under AT_MOST.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxChildHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) height = Math.min(height, heightSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = mOuterPadding;
        int innerHeight = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres the child vertically within the padded height.
            int childTop = getPaddingTop() + (innerHeight - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // The gap goes only between items, not after the last one.
            x += child.getMeasuredWidth() + (i < getChildCount() - 1 ? mItemGap : 0);
        }
        // Example: padding 16 and two 100-wide items with an 8 gap give x 224; with 20 extra
        // padding the content is 260 wide, so a 200-wide view gets mMaxScrollX 60.
        int contentWidth = x + mLastItemPaddingRight + mOuterPadding;
        mMaxScrollX = Math.max(0, contentWidth - (right - left));
        // Runs after mMaxScrollX is known, so the clamp uses the new bounds; the pending value is
        // cleared before scrolling.
        if (mPendingScrollPosition >= 0 && mPendingScrollPosition < getChildCount()) {
            int position = mPendingScrollPosition;
            mPendingScrollPosition = -1;
            scrollTo(clamp(getChildAt(position).getLeft() - mOuterPadding), 0);
        } else if (getScrollX() > mMaxScrollX) {
            scrollTo(mMaxScrollX, 0);
        }
    }

    @Override
    public void computeScroll() {
        // True while a fling is running; each frame scrolls to its clamped position and schedules
        // the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
