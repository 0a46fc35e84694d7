/*
 * Draws one stroked arc inside a square fitted to the padded area, computed in onSizeChanged and
 * reused by onDraw. While mProgress is -1 a short arc spins, and the view redraws itself each
 * animation frame. setProgress switches to a fixed arc from the top covering the given share of
 * the circle. Since it clamps to 0..100, the spin never resumes.
 */
package com.tellario.android.ui.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round progress wheel: it spins while no progress is given, and shows an arc of progress/100
 * once setProgress is called (the browser passes the page's load progress, 0 to 100).
 */
public class ProgressWheel extends View {

    private static final int MAX_PROGRESS = 100;
    /** Degrees per second of the spinning arc. */
    private static final float SPIN_SPEED = 230f;
    private static final float SPIN_ARC = 90f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();
    /**
     * -1 is the spinning state; any value stored by setProgress is at least 0.
     */
    private int mProgress = -1;
    private float mSpinAngle;
    private long mLastTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(0xFF5588FF);
        mBarPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mBarPaint.getStrokeWidth();
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The square is inset by the full stroke width, so the stroke stays inside it. Example:
        // 100x60, no padding, 6 px stroke: square 60 at left 20, bounds 26,6,74,54.
        mCircleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress >= 0) {
            // Example: progress 25 sweeps 360*25/100 = 90 degrees clockwise from the top.
            canvas.drawArc(mCircleBounds, -90, 360f * mProgress / MAX_PROGRESS, false, mBarPaint);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mLastTime != 0) {
            // The angle advances by elapsed time, not per frame, so the speed holds at any frame
            // rate: a 16 ms frame adds 3.68 degrees. The first frame, while mLastTime is 0, draws
            // without advancing.
            mSpinAngle = (mSpinAngle + SPIN_SPEED * (now - mLastTime) / 1000f) % 360f;
        }
        mLastTime = now;
        canvas.drawArc(mCircleBounds, mSpinAngle - 90, SPIN_ARC, false, mBarPaint);
        // Only the view's own visibility is checked; when it is not VISIBLE the frame loop stops
        // until something redraws the view.
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarting the clock on becoming visible keeps the arc from jumping by the time spent
        // hidden.
        if (visibility == VISIBLE) mLastTime = SystemClock.uptimeMillis();
    }
}
