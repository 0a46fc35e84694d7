/*
 * Draws a rounded outline and, while the status is PROGRESS, fills its inside from the left in
 * proportion to progress over max. Bounds give the fill rectangle and, inset by half the border
 * width, the outline rectangle. The status, max and progress setters and bounds changes all
 * rebuild one two-stop gradient, which draw then uses as the fill shader. One color drives both
 * paints and the gradient.
 */
package com.tellario.android.ui.widget.materialmall;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.tellario.android.utils.DensityUtils;

public class StatusDrawable extends Drawable {
    /**
     * mBackgroundPaint strokes the outline; mPaint fills the progress area through the gradient
     * shader.
     */
    private final Paint mBackgroundPaint = new Paint(), mPaint = new Paint();

    private Status mStatus = Status.UNLOCK;
    private int mColor = 0xfffe5f52;
    private long mMax = 100, mProgress;

    private final RectF mRect = new RectF();
    private final RectF mBackgroundRect = new RectF();

    private float mCornerRadius;
    private float mBorderWidth;

    private LinearGradient mProgressGradient;

    public StatusDrawable(Resources res) {
        mBorderWidth = DensityUtils.dp2px(res, 0.5f);

        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);

        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setColor(mColor);
        mBackgroundPaint.setStrokeWidth(mBorderWidth);
    }

    /**
     * The color is taken only when the status differs from the current one, so calling again with
     * the same status and a new color changes nothing.
     */
    public void setStatus(Status status, int color) {
        if (mStatus != status) {
            mStatus = status;
            mColor = color;

            mPaint.setColor(mColor);
            mBackgroundPaint.setColor(mColor);

            onProgressChanged();
        }
    }

    public void setBorderWidth(float borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;

            mBackgroundPaint.setStrokeWidth(mBorderWidth);

            onBackgroundBoundsChange();
            invalidateSelf();
        }
    }

    /**
     * The radius is passed in on every draw call, so no rectangle or gradient needs rebuilding and
     * a redraw is enough.
     */
    public void setCornerRadius(float cornerRadius) {
        if (mCornerRadius != cornerRadius) {
            mCornerRadius = cornerRadius;

            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mBackgroundRect, mCornerRadius, mCornerRadius, mBackgroundPaint);

        if (mStatus == Status.PROGRESS) {
            // The gradient is rebuilt whenever the status, max, progress or bounds change, so it
            // matches the current color, fraction and width.
            mPaint.setShader(mProgressGradient);
            // The fill uses the full bounds, not the inset outline rectangle, so it reaches under
            // the stroke.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    public void setMax(long max) {
        if (mMax != max) {
            mMax = max;

            onProgressChanged();
        }
    }

    public void setProgress(long progress) {
        if (mProgress != progress) {
            mProgress = progress;

            onProgressChanged();
        }
    }

    private void onProgressChanged() {
        // Fraction of the width to fill: progress 30 over max 100 gives 0.3.
        float x = (float) ((double) mProgress / (double) mMax);

        // Stops at x and x + 0.001 give a near-hard edge, with solid color up to x and transparent
        // after, and CLAMP keeps those colors past the stops; a 200 px outline at x = 0.3 fills
        // about 60 px.
        mProgressGradient = new LinearGradient(0, 0, mBackgroundRect.width(), 0,
                new int[]{mColor, Color.TRANSPARENT},
                new float[]{x, x + 0.001f},
                Shader.TileMode.CLAMP);

        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Set the size and bounds of the object.
        mRect.set(bounds);

        // The outline rectangle must be set first, because onProgressChanged reads the gradient
        // length from its width.
        onBackgroundBoundsChange();
        onProgressChanged();
    }

    protected void onBackgroundBoundsChange() {
        // A stroke is centered on its path, so insetting by half the width keeps it inside the
        // bounds: with bounds 0 to 100 and a 2 px border, the path runs from 1 to 99 and the
        // stroke covers 0 to 100.
        float left = mRect.left + mBorderWidth / 2, top = mRect.top + mBorderWidth / 2;
        float right = mRect.right - mBorderWidth / 2, bottom = mRect.bottom - mBorderWidth / 2;

        mBackgroundRect.set(left, top, right, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);

        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);

        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
