/*
 * FrameLayout that draws a dashed outline path over its children, which PagerLayout uses to mark
 * the page margins. The path is copied in through setPagerPath and drawn after the children in
 * dispatchDraw. setPagerMarginPrintDivide turns the outline off or on.
 */
package com.tellario.android.ui.widget.book.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tellario.android.utils.DensityUtils;

public class PagerContainer extends FrameLayout {
    /**
     * Own copy of the path, so later changes to the caller's Path do not affect the drawing until
     * setPagerPath is called again.
     */
    private final Path mPagerPath = new Path();
    private final Paint mPagerPaint = new Paint();
    private boolean mPagerMarginPrintDivide = true;

    public PagerContainer(Context context) {
        this(context, null);
    }


    public PagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPagerPaint.setAntiAlias(true);
        mPagerPaint.setColor(0x7F000000);
        mPagerPaint.setStyle(Paint.Style.STROKE);
        // 1dp stroke with 5dp dashes and 5dp gaps, converted to pixels for the current density.
        mPagerPaint.setStrokeWidth(DensityUtils.dp2px(getResources(), 1.0F));
        float value = DensityUtils.dp2px(getResources(), 5.0F);
        mPagerPaint.setPathEffect(new DashPathEffect(new float[]{value, value}, 0));
    }

    public void setPagerPath(Path path) {
        // Null clears the outline; in either case the view is redrawn.
        if (path == null) {
            mPagerPath.reset();
        } else {
            mPagerPath.set(path);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the outline stays on top of the page content.
        super.dispatchDraw(canvas);
        if (isPagerMarginPrintDivide()) {
            int save = canvas.save();
            canvas.drawPath(mPagerPath, mPagerPaint);
            canvas.restoreToCount(save);
        }
    }

    public void setPagerMarginPrintDivide(boolean pagerMarginPrintDivide) {
        mPagerMarginPrintDivide = pagerMarginPrintDivide;
        invalidate();
    }

    public boolean isPagerMarginPrintDivide() {
        return mPagerMarginPrintDivide;
    }
}
