/*
 * Lays out children in a fixed grid whose row count, column count and gaps come from XML
 * attributes. onMeasure splits the space inside the padding, less the gaps, into equal cells. Each
 * child gets an exact width of its cell less its horizontal margins and chooses its own height.
 * onLayout walks the children in index order from left to right, starts a new row after each last
 * column, and moves down by the tallest child of the finished row plus the vertical gap. Only the
 * first rowCount × columnCount children are measured and placed, and the container's own size
 * comes from its measure specs, not from its children.
 */
package com.tellario.android.ui.widget.gridlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lannovo.girldiary.R;

public class LatticeLayout extends ViewGroup {

    private int mRowCount = 1;

    private int mColumnCount = 1;

    private int mVerticalSpacing;

    private int mHorizontalSpacing;

    public LatticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor the attributes are not read, so the default 1×1 grid with no gaps
        // applies.
        if(!isInEditMode()){
            applyAttributeSet(context, attrs, defStyleAttr, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LatticeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()){
            applyAttributeSet(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    public LatticeLayout(Context context) {
        this(context, null);
    }

    public LatticeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyAttributeSet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LatticeLayout, defStyleAttr, defStyleRes);
         mRowCount = typedArray.getInt(R.styleable.LatticeLayout_android_rowCount, mRowCount);
         mColumnCount = typedArray.getInt(R.styleable.LatticeLayout_android_columnCount, mColumnCount);

        mHorizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.LatticeLayout_android_horizontalSpacing, mHorizontalSpacing);
        mVerticalSpacing = typedArray.getDimensionPixelSize(R.styleable.LatticeLayout_android_verticalSpacing, mVerticalSpacing);

        typedArray.recycle();

        // A zero or negative count from XML fails here in the constructor instead of reaching the
        // divisions in onMeasure.
        if(mRowCount <= 0 || mColumnCount <=0){
            throw new IllegalArgumentException("RowCount and ColumnCount must more than the 0");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure sets this view's size from the specs alone; children are measured
        // afterwards and do not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        if(childCount == 0){
            return;
        }
        int totalSize = mRowCount *mColumnCount;
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        // For width 1000, padding 20 on each side, 3 columns and gap 10: (1000 − 40 − 20) / 3 =
        // 313, and integer division drops the leftover pixel.
        int childWidth = (selfWidth - getPaddingLeft() - getPaddingRight() - ((mColumnCount-1)* mHorizontalSpacing))/ mColumnCount;
        int childHeight = (selfHeight - getPaddingTop()- getPaddingBottom() - ((mRowCount -1)* mVerticalSpacing))/mRowCount;

        int finalCount = Math.min(totalSize, childCount);

        int w, h;
        for (int i = 0; i< finalCount; i++){
            View view = getChildAt(i);
            if(view == null || view.getVisibility() == GONE){
                continue;
            }
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            // A child with 5 px margins on each side of that 313 px cell is measured at exactly
            // 303 px wide. Its height spec is UNSPECIFIED, so h is only a hint.
            w = childWidth -layoutParams.leftMargin - layoutParams.rightMargin;
            h = childHeight -layoutParams.topMargin - layoutParams.bottomMargin;

            view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if(childCount == 0){
            return;
        }

        int left, top;
        int totalSize = mRowCount *mColumnCount;
        left = getPaddingLeft();
        top = getPaddingTop();
        int tempHeight = 0;
        int finalCount = Math.min(totalSize, childCount);
        // The row break depends on the child index, so a GONE child takes no space but still
        // counts toward which index ends a row.
        for (int i=0; i<finalCount; i++){
            View view = getChildAt(i);
            if(view == null || view.getVisibility() == GONE){
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            view.layout(left + layoutParams.leftMargin, top +layoutParams.topMargin,
                    left + layoutParams.leftMargin+ view.getMeasuredWidth(),
                    top+layoutParams.topMargin + view.getMeasuredHeight());

            // Last column of a row: wrap to the next row
            if((i% mColumnCount) == (mColumnCount - 1)){
                left = getPaddingLeft();
                // tempHeight holds the tallest margin box so far in this row; with heights 100,
                // 150 and 120 and a gap of 10, the next row starts 160 px lower.
                top = top + mVerticalSpacing + Math.max(tempHeight, layoutParams.topMargin+ view.getMeasuredHeight()+ layoutParams.bottomMargin);
                tempHeight = 0;
            }else{
                // Because the child was measured at its cell width less its margins, this moves
                // left forward by one cell plus the gap.
                left = left + mHorizontalSpacing + layoutParams.leftMargin + view.getMeasuredWidth()+ layoutParams.rightMargin;
                tempHeight = Math.max(tempHeight, layoutParams.topMargin+ view.getMeasuredHeight()+ layoutParams.bottomMargin);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Nothing here scrolls, so children show their pressed state at once.
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes the framework convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps the casts in onMeasure and
        // onLayout valid.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(LatticeLayout.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LatticeLayout.class.getName());
    }

    /**
     * Margin params are needed because measuring and layout subtract each child's margins.
     */
    public static class LayoutParams extends MarginLayoutParams {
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
}
