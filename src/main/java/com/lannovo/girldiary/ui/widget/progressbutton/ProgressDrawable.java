/*
 * Draws the progress-state background as a rounded rectangle in the background color, with a
 * second rounded rectangle on top. The top rectangle is painted by a hard-edged linear gradient:
 * it shows the progress color up to the progress/maximum fraction of the width and is transparent
 * past it. onBoundsChange sizes both rectangles. Changes to bounds, progress or maximum, and color
 * changes once a gradient exists, rebuild the gradient through onProgressChanged, which then
 * invalidates. draw only paints the stored rectangles with the current shader.
 */
package com.lannovo.girldiary.ui.widget.progressbutton;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 进度状态的背景 Drawable
 */
class ProgressDrawable extends Drawable {

    /**
     * Built by onProgressChanged. It holds its own copy of mProgressColor and the fill ratio, so
     * it must be rebuilt whenever either changes.
     */
    private LinearGradient mProgressGradient;
    private long mProgress;
    private long mMaxProgress;
    private int mProgressBackgroundColor; // 背景颜色
    private int mProgressColor;     // 完成颜色
    private float mCornerRadius;
    /**
     * Pixel height of the bar in STYLE_SMALL; the basic style ignores it.
     */
    private float mProgressHeight;
    private float mBorderWidth;

    private Paint mDefaultPaint = new Paint();
    private Paint mProgressPaint = new Paint();

    private RectF mBackgroundRect = new RectF();
    private RectF mProgressRect = new RectF();
    private ProgressButtonMode mButtonMode = ProgressButtonMode.MODE_STANDARD;
    private ProgressStyle mProgressStyle = ProgressStyle.STYLE_BASIC;

    /**
     * The two paints take their colors here, and the gradient stays null until the first bounds or
     * progress change.
     */
    ProgressDrawable(int backgroundColor,
                     int progressColor,
                     long maxProgress,
                     float cornerRadius,
                     float borderWidth,
                     float progerssHeight, ProgressButtonMode progressButtonMode, ProgressStyle progressStyle) {
        super();

        this.mProgressBackgroundColor = backgroundColor;
        this.mProgressColor = progressColor;
        this.mMaxProgress = maxProgress;
        this.mCornerRadius = cornerRadius;

        this.mButtonMode = progressButtonMode;
        this.mProgressStyle = progressStyle;

        this.mBorderWidth = borderWidth;
        this.mProgressHeight = progerssHeight;
        mDefaultPaint.setAntiAlias(true);
        mDefaultPaint.setColor(mProgressBackgroundColor);

        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);

    }

    @Override
    public void draw(Canvas canvas) {
        // Background first, then the progress rectangle over it; the transparent part of the
        // gradient lets the background show past the fill.
        canvas.drawRoundRect(mBackgroundRect, mCornerRadius, mCornerRadius, mDefaultPaint);
        mProgressPaint.setShader(mProgressGradient);
        canvas.drawRoundRect(mProgressRect, mCornerRadius, mCornerRadius, mProgressPaint);
    }

    /**
     * Small style makes both rectangles a full-width strip of mProgressHeight centered vertically;
     * for bounds 100 high and a height of 16, that is y from 42 to 58. The basic style fills the
     * bounds. The gradient is rebuilt because its end point depends on the width.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mProgressStyle == ProgressStyle.STYLE_SMALL) {
            mProgressRect.set(bounds.left, bounds.centerY() - mProgressHeight / 2, bounds.right, bounds.centerY() + mProgressHeight / 2);

            mBackgroundRect.set(bounds.left, bounds.centerY() - mProgressHeight / 2, bounds.right, bounds.centerY() + mProgressHeight / 2);
        } else {
            mBackgroundRect.set(bounds);
            mProgressRect.set(bounds);
        }


        onProgressChanged();
    }

    @Override
    public void setAlpha(int alpha) {
        // Applies to both paints so the bar and its background fade together.
        mDefaultPaint.setAlpha(alpha);
        mProgressPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mDefaultPaint.setColorFilter(cf);
        mProgressPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners, and in small style everything outside the
        // strip, leave parts of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * ProgressBackgroundColor
     */
    void setProgressBackgroundColor(int mColor) {
        this.mProgressBackgroundColor = mColor;
        mDefaultPaint.setColor(mProgressBackgroundColor);
        invalidateSelf();
    }

    /**
     * ProgressColor
     */
    void setProgressColor(int mColor) {
        this.mProgressColor = mColor;
        mProgressPaint.setColor(mProgressColor);
        // The gradient carries the old color, so it is rebuilt; while it is still null there is
        // nothing to update.
        if (mProgressGradient != null) {
            onProgressChanged();
        }
        invalidateSelf();
    }

    /**
     * MaxProgress
     */
    void setMaxProgress(long mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
        onProgressChanged();
    }

    /**
     * Progress
     */
    void setProgress(long mProgress) {
        this.mProgress = mProgress;
        onProgressChanged();
    }

    /**
     * The radius is read at draw time, so a redraw is all that is needed.
     */
    public void setCornerRadius(float mCornerRadius) {
        this.mCornerRadius = mCornerRadius;
        invalidateSelf();
    }

    private void onProgressChanged() {
        // The division is done in double so long division does not truncate: 30/100 gives 0.3, not
        // 0. Color stops at ratio and ratio+0.001 make a near-sharp edge. With ratio 0.3 and width
        // 200, x up to 60 is the progress color and x past about 60.2 is transparent. CLAMP
        // extends the end colors beyond the stops.
        float progressRatio = (float) ((double) mProgress / mMaxProgress);
        /**
         * 创建线性渐变画笔 以view  mBackgroundRect 为底坐标是 0，0 跟 mBackgroundRect 的结束坐标为 x1,y1
         */
        mProgressGradient = new LinearGradient(0, 0, mBackgroundRect.width(), 0,
                new int[]{mProgressColor, 0x00000000}, new float[]{progressRatio, progressRatio + 0.001F}, Shader.TileMode.CLAMP);
        invalidateSelf();
    }

    /**
     * Sets progress to 0 and drops the gradient; the next bounds, progress or maximum change
     * builds a new one.
     */
    void reset() {
        mProgress = 0;
        mProgressGradient = null;
        invalidateSelf();
    }
}
