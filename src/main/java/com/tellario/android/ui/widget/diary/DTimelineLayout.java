package com.tellario.android.ui.widget.diary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of the calendar's diary timeline: the date column (first child) and the diary beside it.
 * A vertical line runs through the date column from top to bottom, with a dot level with the
 * date, so that the rows join into one timeline.
 */
public class DTimelineLayout extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mDotRadius;

    public DTimelineLayout(Context context) {
        this(context, null);
    }

    public DTimelineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DTimelineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mPaint.setColor(0xFFDDDDDD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) return;
        View date = getChildAt(0);
        float x = (date.getLeft() + date.getRight()) / 2f;
        mPaint.setStrokeWidth(mLineWidth);
        canvas.drawLine(x, 0, x, getHeight(), mPaint);
        canvas.drawCircle(x, (date.getTop() + date.getBottom()) / 2f, mDotRadius, mPaint);
    }
}
