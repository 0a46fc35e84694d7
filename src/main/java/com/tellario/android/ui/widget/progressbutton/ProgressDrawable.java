/*
 * Draws a rounded background rect and, over it, a progress rect. The progress paint uses a
 * two-stop horizontal gradient, so only the leading progress/max fraction of the width is
 * coloured. A bounds change sizes both rects, either to the full bounds or, in the small style, to
 * a centred strip mProgressHeight tall, and then rebuilds the gradient. The progress, maximum and
 * colour setters rebuild the gradient as well.
 */
package com.tellario.android.ui.widget.progressbutton;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

class ProgressDrawable extends Drawable {
  private Paint mDefaultPaint = new Paint();
  private Paint mProgressPaint = new Paint();

  private int mProgressBackgroundColor;
  private int mProgressColor;
  private long mMaxProgress;
  private float mCornerRadius;
  private float mProgressHeight;

  private long mProgress;
  private RectF mBackgroundRect = new RectF();
  private RectF mProgressRect = new RectF();

  private LinearGradient mProgressGradient;

  private ProgressStyle mProgressStyle = ProgressStyle.STYLE_BASIC;

  ProgressDrawable(int progressBackgroundColor, int progressColor, long maxProgress, float cornerRadius, float progressHeight, ProgressStyle style) {
    this.mProgressBackgroundColor = progressBackgroundColor;
    this.mProgressColor = progressColor;
    this.mMaxProgress = maxProgress;
    this.mCornerRadius = cornerRadius;
    this.mProgressStyle = style;
    this.mProgressHeight = progressHeight;
    mDefaultPaint.setAntiAlias(true);
    mDefaultPaint.setColor(mProgressBackgroundColor);

    mProgressPaint.setAntiAlias(true);
    mProgressPaint.setColor(mProgressColor);
  }

  @Override
  public void draw(Canvas canvas) {
    // The shader is attached again on each draw because onProgressChanged replaces the gradient
    // object whenever the progress, maximum, colour or bounds change.
    canvas.drawRoundRect(mBackgroundRect, mCornerRadius, mCornerRadius, mDefaultPaint);
    mProgressPaint.setShader(mProgressGradient);
    canvas.drawRoundRect(mProgressRect, mCornerRadius, mCornerRadius, mProgressPaint);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Small style: both rects become a strip of mProgressHeight centred vertically, e.g. bounds
    // height 48 with height 8 gives top 20 and bottom 28.
    if (mProgressStyle == ProgressStyle.STYLE_SMALL) {
      mProgressRect.set(bounds.left, bounds.centerY() - mProgressHeight / 2, bounds.right, bounds.centerY() + mProgressHeight / 2);
      mBackgroundRect.set(bounds.left, bounds.centerY() - mProgressHeight / 2, bounds.right, bounds.centerY() + mProgressHeight / 2);
    } else {
      mBackgroundRect.set(bounds);
      mProgressRect.set(bounds);
    }
    // The gradient spans the background width, so it has to be rebuilt after the rects change.
    onProgressChanged();
  }

  @Override
  public void setAlpha(int alpha) {
    mDefaultPaint.setAlpha(alpha);
    mProgressPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mDefaultPaint.setColorFilter(colorFilter);
    mProgressPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  /**
   * Reported as translucent because rounded corners leave pixels uncovered.
   */
  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  void setProgressBackgroundColor(int progressBackgroundColor) {
    this.mProgressBackgroundColor = progressBackgroundColor;
    // Only the paint changes here, since the background colour is not part of the gradient.
    mDefaultPaint.setColor(mProgressBackgroundColor);
    invalidateSelf();
  }

  void setProgressColor(int progressColor) {
    this.mProgressColor = progressColor;
    // The gradient is rebuilt because, once it is set as the shader, the gradient colours rather
    // than the paint colour fill the bar.
    mProgressPaint.setColor(mProgressColor);
    onProgressChanged();
  }

  void setMaxProgress(long maxProgress) {
    this.mMaxProgress = maxProgress;
    onProgressChanged();
  }

  void setProgress(long progress) {
    this.mProgress = progress;
    onProgressChanged();
  }

  public void setCornerRadius(float cornerRadius) {
    this.mCornerRadius = cornerRadius;
    invalidateSelf();
  }

  private void onProgressChanged() {
    // Fraction of the width to fill. For progress 30 of max 100 this gives 0.3: the gradient holds
    // mProgressColor up to 0.3 and switches to transparent (0) by 0.301. CLAMP keeps those end
    // colours beyond the stops, giving a sharp edge at 30% of the width.
    float progressProportion = (float) (mProgress / (double) mMaxProgress);

    mProgressGradient = new LinearGradient(0, 0, mBackgroundRect.width(), 0, new int[]{mProgressColor, 0}, new float[]{
        progressProportion,
        progressProportion + 0.001f
    }, Shader.TileMode.CLAMP);
    invalidateSelf();
  }

  /**
   * Clears progress and rebuilds the gradient with an empty fill.
   */
  void reset() {
    mProgress = 0;
    mProgressGradient = null;
    onProgressChanged();
  }
}
