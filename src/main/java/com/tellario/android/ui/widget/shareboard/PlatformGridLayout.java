/*
 * Lays out item views from an adapter in a grid of equal-width columns. The one partial row is
 * centered at the top or the bottom, giving a trapezoid shape. Each adapter change notification
 * rebuilds every child, makes this view their click listener and requests a single layout.
 * onMeasure sizes the rows from the tallest child, and onLayout places the children row by row in
 * child order. Both rely on getRowCount and mNumColumns, so the column count must stay positive.
 * Clicks are passed to OnItemClickListener with the child index.
 */
package com.tellario.android.ui.widget.shareboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;

import com.lannovo.girldiary.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlatformGridLayout extends ViewGroup implements View.OnClickListener {

    /**
     * Columns in a full row. It is also the divisor for the row count and the cell width, so it
     * must be greater than zero.
     */
    private int mNumColumns = 5;

    /**
     * Gap in pixels added between rows, read from android:verticalSpacing. It stays 0 when the
     * view is built without attributes.
     */
    private int mVerticalSpacing;

    private BaseAdapter mAdapter;
    /**
     * Set while dataSetChanged rebuilds the children, so a nested call during the rebuild returns
     * at once.
     */
    private boolean mDataChangeing;
    private DataSetObserver mDataSetObserver;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Picks the row that holds the leftover items: TRAPEZOID_TOP puts them in the first row,
     * TRAPEZOID_BOTTOM in the last.
     */
    private int mOrientation = TRAPEZOID_BOTTOM;

    public static final int TRAPEZOID_TOP = 0;
    public static final int TRAPEZOID_BOTTOM = 1;
    @Retention(RetentionPolicy.SOURCE)
    @interface TrapezoidOrientation {}

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    public PlatformGridLayout(Context context) {
        this(context, null);
    }

    public PlatformGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeAttributeSet(context, attrs);
    }

    /**
     * Does nothing when attrs is null, as with the one-argument constructor. The current spacing
     * is passed as the default, so a missing attribute keeps it.
     */
    protected void initializeAttributeSet(Context context, AttributeSet attrs){
        if (context == null || attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlatformGridLayout );
        if (a == null) {
            return;
        }
        mVerticalSpacing = a.getDimensionPixelSize(
                R.styleable.PlatformGridLayout_android_verticalSpacing, mVerticalSpacing);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int N = getChildCount();
        final int width = getDefaultSize(0, widthMeasureSpec);

        // With no children the view takes the full width and zero height, not even the padding.
        if (N == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int lines = getRowCount(N);
        // Integer division drops the leftover pixels; onLayout turns them into side spacing.
        int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / mNumColumns;

        int heightSize = 0;
        for (int i = 0; i < N; i++) {
            final View view = getChildAt(i);
            if (view == null) {
                continue;
            }

            // The cast holds for children added by dataSetChanged, because LayoutParams inside
            // this class means the nested MarginLayoutParams subclass.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

            //measure one child view
            int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
            // Width is forced to exactly one column. Height follows the child's own layout height
            // within the parent's spec, less the vertical padding.
            int childHeightSpec = getChildMeasureSpec(
                    heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);

            heightSize = Math.max(heightSize, view.getMeasuredHeight());
        }

        // Every row gets the tallest child's height. For example, 7 children in 5 columns make 2
        // rows, so a tallest child of 80 px gives 160 px, plus one 10 px gap gives 170 px before
        // padding.
        heightSize = Math.max(0, heightSize * lines);
        final int lineGap = lines - 1;
        if (mVerticalSpacing > 0 && lineGap > 0) {
            heightSize += mVerticalSpacing * lineGap;
        }
        setMeasuredDimension(width, heightSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int N = getChildCount();
        if (N == 0) {
            return;
        }
        final int lines = getRowCount(N);

        // Number of items in the short row; 0 means every row is full.
        final int remainder = N % mNumColumns;
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int cellWidth = width / mNumColumns;

        int x;
        int y;
        int childLeft;
        int childTop = getPaddingTop();
        int childIndex = 0;
        for (int line = 0; line < lines; line++) {
            int columnCount = getColumnCount(lines, line, remainder);
            int rowWidth = cellWidth * columnCount;
            // Half of the unused width, placed before the first cell so the row is centered. For
            // width 500, 5 columns and a 2-item row, cells are 100 px and the offset is (500 -
            // 200) / 2 = 150.
            int horizontalSpacing = (width - rowWidth) / 2;
            x = childLeft = getPaddingLeft();
            // Tracks the tallest child in this row, so each row advances by its own height rather
            // than by the measured maximum.
            y = 0;
            for (int col = 0; col < columnCount; col++) {
                final View view = getChildAt(childIndex);
                if (view == null) {
                    return;
                }
                if (col == 0 && horizontalSpacing != 0) {
                    x += horizontalSpacing;
                }

                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();

                childLeft = x;

                view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                x += cellWidth;
                y = Math.max(y, childHeight);
                childIndex++;
            }
            // Steps down by this row's tallest child plus the vertical spacing.
            childTop += y + mVerticalSpacing;
        }
    }

    /**
     * Returns the remainder only for the short row that mOrientation selects. For example, 7 items
     * in 5 columns with TRAPEZOID_BOTTOM give 5 for row 0 and 2 for row 1. With a remainder of 0,
     * every row gets mNumColumns.
     */
    protected int getColumnCount(int lineCount, int lineNum, int remainder){
        return (mOrientation == TRAPEZOID_TOP && lineNum == 0 && remainder > 0)
                || (mOrientation == TRAPEZOID_BOTTOM && lineNum == lineCount - 1 && remainder > 0)
                ? remainder : mNumColumns;
    }

    /**
     * Returning false shows a child's pressed state at once, since this view does not scroll.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Ceiling division: 7 items in 5 columns give (7 + 4) / 5 = 2 rows.
     */
    protected int getRowCount(int N) {
        return (N + mNumColumns - 1) / mNumColumns;
    }

    /**
     * Moves the one shared observer from the old adapter to the new one. Children are rebuilt here
     * only for a non-empty adapter; otherwise they are built on its next change notification.
     */
    public void setAdapter(BaseAdapter adapter){
        BaseAdapter oldAdapter = mAdapter;
        if(oldAdapter != null){
            oldAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;

        if(mAdapter != null){
            if(mDataSetObserver == null){
                mDataSetObserver = new DataSetObserver();
            }
            mAdapter.registerDataSetObserver(mDataSetObserver);
            if(!mAdapter.isEmpty()){
                dataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    /**
     * Only a changed value triggers a new layout.
     */
    public void setNumColumns(int numColumns){
        if(mNumColumns != numColumns){
            mNumColumns = numColumns;
            requestLayout();
        }
    }

    /**
     * Builds every child fresh through getView with no view to reuse. removeAllViewsInLayout and
     * addViewInLayout avoid a layout request per child, leaving one requestLayout at the end. Null
     * views are skipped, so later items move to lower child indices.
     */
    void dataSetChanged(){
        if(mDataChangeing){
            return;
        }
        if(mAdapter == null){
            return;
        }
        mDataChangeing = true;
        removeAllViewsInLayout();
        final BaseAdapter adapter = mAdapter;
        for(int i = 0, n = adapter.getCount(); i < n; i++){
            final View view = adapter.getView(i, null, this);
            if(view != null){
                view.setOnClickListener(this);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addViewInLayout(view, -1, lp, false);
            }
        }

        requestLayout();
        mDataChangeing = false;
    }

    @Override
    public void onClick(View view) {
        // The position is the child index. It equals the adapter position only when no earlier
        // getView call returned null.
        int position = indexOfChild(view);
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(this, view, position);
        }
    }

    /**
     * Only TRAPEZOID_TOP and TRAPEZOID_BOTTOM are expected. Any other value matches neither case
     * in getColumnCount, so every row is treated as full.
     */
    public void setOrientation(@TrapezoidOrientation int orientation){
        mOrientation = orientation;
        requestLayout();
    }

    @Override
    public PlatformGridLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PlatformGridLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Children arriving with other params are converted by generateLayoutParams below, which keeps
     * the MarginLayoutParams cast in onMeasure valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PlatformGridLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PlatformGridLayout.LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services instead of the plain ViewGroup name.
        event.setClassName(PlatformGridLayout.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(PlatformGridLayout.class.getName());
    }

    /**
     * Margins are stored, but onMeasure and onLayout do not use them when sizing or placing
     * children.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Bridges adapter notifications: onChanged rebuilds all children, while onInvalidated only
     * redraws the existing ones.
     */
    class DataSetObserver extends android.database.DataSetObserver{

        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    }

}
