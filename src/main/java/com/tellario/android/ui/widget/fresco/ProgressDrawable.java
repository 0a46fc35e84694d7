/*
 * Draws a circular progress indicator: a white ring outline with a filled pie wedge inside, whose
 * sweep grows with progress out of 10000. Progress arrives through setProgress or through the
 * drawable level, which feeds the same method. onBoundsChange sizes and centers the circle, and
 * draw does nothing until bounds are set.
 */
package com.tellario.android.ui.widget.fresco;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.selritra.color.app.Apps;

public class ProgressDrawable extends Drawable {
    /**
     * Equals the top of the Drawable level range, so a level maps straight to progress.
     */
    private static final int MAX_PROGRESS = 10000;

    private final float mStartAngle;
    private float mSweepAngle;
    private int mProgress;
    private final RectF mRectF;
    private final RectF mArcRectF;
    private final Paint mPaint;
    private final int mSize;

    public ProgressDrawable() {
        mStartAngle = 0;
        mSweepAngle = 0;
        // Caps the circle's diameter at a tenth of the screen width, for example 108 px on a 1080
        // px wide screen.
        mSize = Math.round(Apps.INSTANCE.getScreenWidth() * 0.1F);
        mRectF = new RectF();
        mArcRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRectF.isEmpty()) {
            return;
        }
        float edge = Math.min(mRectF.width(), mRectF.height()) / 2;

        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 5% of the radius, and the circle is drawn 2.5% in, which is half the
        // stroke, so the outer edge stays inside mRectF; for edge 50 the stroke is 2.5 and the
        // drawn radius 48.75.
        mPaint.setStrokeWidth(edge * 0.05F);
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), edge - edge * 0.025F, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // useCenter true closes the arc through the center, which gives a filled wedge.
        canvas.drawArc(mArcRectF, mStartAngle, mSweepAngle, true, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // 400×300 bounds with mSize 108 give edge 54 and a wedge radius of 45.9.
        float edge = Math.min(Math.min(bounds.width(), bounds.height()), mSize) / 2f;
        float arc = edge * 0.85f;
        mRectF.set(
                bounds.centerX() - edge,
                bounds.centerY() - edge,
                bounds.centerX() + edge,
                bounds.centerY() + edge);
        mArcRectF.set(
                mRectF.centerX() - arc,
                mRectF.centerY() - arc,
                mRectF.centerX() + arc,
                mRectF.centerY() + arc);
    }

    public void setProgress(int progress) {
        if(progress != mProgress) {
            mProgress = progress;
            calculateProgress();
            invalidateSelf();
        }
    }

    private void calculateProgress() {
        // Progress 2500 gives 2500 / 10000 × 360 = 90 degrees.
        mSweepAngle = (mStartAngle + ((mProgress / 1f / MAX_PROGRESS) * 360)) % 360;
    }

    @Override
    protected boolean onLevelChange(int level) {
        setProgress(level);
        return super.onLevelChange(level);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
