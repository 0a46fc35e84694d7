/*
 * Draws a circular progress indicator as a stroked ring filling the view, with a filled pie wedge
 * inside it whose angle follows progress over max. Colors and ring thickness come from XML
 * attributes. onMeasure sets the ring width and wedge rectangle from the measured size, and
 * setProgress or setMax recompute the sweep and redraw.
 */
package com.tellario.android.ui.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannovo.girldiary.R;

public class CBProgressBar extends View {

    /**
     * 进度条的区间最大值
     */
    private int mMax = 100;
    /**
     * 当前进度
     */
    private int mProgress = 0;
    /**
     * 从0°开始
     */
    private float mStartAngle = 0;
    /**
     * 扫过的角度
     */
    private float mSweepAngle = 0;

    /**
     * Ring stroke width as a fraction of the view width, 0.05 unless the attribute overrides it.
     */
    private float mBorderWidthRatio = 0.05f;

    private Paint mBorderPaint = new Paint();

    private Paint mProgressPaint = new Paint();

    private RectF mBounds = new RectF();

    private RectF mArcRectF = new RectF();

    public CBProgressBar(Context context) {
        this(context, null);
    }

    public CBProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CBProgressBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        mBorderPaint.setAntiAlias(true);
        mProgressPaint.setAntiAlias(true);

        // Both colors default to white when the attribute is absent, and the array is recycled
        // once read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable
                .CBProgressBar, defStyle, 0);

        mBorderPaint.setColor(typedArray.getColor(R.styleable.CBProgressBar_cbpBorderColor,
                Color.WHITE));
        mProgressPaint.setColor(typedArray.getColor(R.styleable.CBProgressBar_cbpProgressColor,
                Color.WHITE));
        mBorderWidthRatio = typedArray.getFloat(R.styleable.CBProgressBar_cbpBorderWidthRatio,
                mBorderWidthRatio);

        typedArray.recycle();

        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs keep their size; any other mode measures as 0, so the view needs an
        // exactly resolved size to show.
        int desireWidth = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        int desireHeight = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize
                (heightMeasureSpec) : 0;
        setMeasuredDimension(desireWidth, desireHeight);

        mBounds.set(0, 0, desireWidth, desireHeight);

        // For a 200 x 200 view the stroke is 10px, and the wedge square, 200 wide around the
        // center, is inset by 20 on every side to 160, leaving a gap inside the ring.
        float diameter = desireWidth * mBorderWidthRatio;
        float arcRadius = Math.min(mBounds.width(),mBounds.height()) / 2;

        mBorderPaint.setStrokeWidth(diameter);

        mArcRectF.set(mBounds.centerX() - arcRadius, mBounds.centerY() - arcRadius,
                mBounds.centerX() + arcRadius, mBounds.centerY() + arcRadius);
        mArcRectF.inset(diameter * 2, diameter * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float strokeWidth = mBorderPaint.getStrokeWidth();

        // Pulling the radius in by half the stroke keeps the whole ring inside the bounds: 100 - 5
        // = 95 in the example above.
        float centerRadius = Math.min(mBounds.width(),mBounds.height()) / 2 - strokeWidth / 2;
        canvas.drawCircle(mBounds.centerX(), mBounds.centerY(), centerRadius, mBorderPaint);

        // With useCenter true a filled wedge is drawn from the center; angle 0 is the 3 o'clock
        // position and positive sweeps go clockwise.
        canvas.drawArc(mArcRectF, mStartAngle, mSweepAngle, true, mProgressPaint);
    }

    public void setProgress(int progress) {
        // Unchanged values skip the recompute and the redraw.
        if (progress != mProgress) {
            mProgress = progress;
            calculateProgress();
            invalidate();
        }
    }

    private void calculateProgress() {
        // Progress maps linearly to degrees, e.g. 25 of 100 gives 90°. The start angle is added
        // to the result.
        mSweepAngle = (mProgress / 1f / mMax * 360f) + mStartAngle;
    }

    public void setMax(int max) {
        if (max != mMax) {
            mMax = max;
            calculateProgress();
            invalidate();
        }
    }
}
