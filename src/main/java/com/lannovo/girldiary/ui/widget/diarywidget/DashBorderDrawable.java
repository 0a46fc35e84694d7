/*
 * Draws a dashed rectangular outline filling whatever bounds it is given. onBoundsChange builds
 * the outline path and dash effect, and draw only strokes that cached path while the drawable is
 * visible. Colour changes apply on the next redraw, border width changes rebuild the path, and
 * dash size changes rebuild only the effect. The one-argument constructor converts the default
 * sizes from dp to pixels; the others use their values as pixels.
 */
package com.lannovo.girldiary.ui.widget.diarywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import com.lannovo.girldiary.utils.DensityUtil;

class DashBorderDrawable extends Drawable {
    private static final String LOG_TAG = "DashBorderDrawable:";
    private static final boolean DEBUG = true;


    static final int DEFAULT_COLOR = 0xFFF95384;
    /**
     * Default sizes are in dp; only the one-argument constructor converts them through
     * DensityUtil.
     */
    static final float DEFAULT_BORDER_WIDTH = 1f;
    static final float DEFAULT_DASH_WIDTH = 5f;
    static final float DEFAULT_DASH_GAP = 2f;

    private int mColor;
    private float mBorderWidth;
    private float mDashWidth;
    private float mDashGap;
    private RectF mDrawableRectF = new RectF();
    private Paint mDashPaint = new Paint();
    private Path mDashPath = new Path();
    private DashPathEffect mPathEffect;
    private Context mContext;

    DashBorderDrawable(Context context, float borderWidth, float dashGap, float dashWidth, int color) {
        mContext = context;
        mBorderWidth = borderWidth;
        mDashGap = dashGap;
        mDashWidth = dashWidth;
        mColor = color;

        mDashPaint.setColor(mColor);
        mDashPaint.setStrokeWidth(mBorderWidth);
        mDashPaint.setAntiAlias(true);
        mDashPaint.setStyle(Paint.Style.STROKE);
    }

    DashBorderDrawable(Context context, float borderWidth, float dashGap, float dashWidth) {
        this(context, borderWidth, dashGap, dashWidth, DEFAULT_COLOR);
    }

    DashBorderDrawable(Context context) {
        this(context, DensityUtil.dip2px(context, DEFAULT_BORDER_WIDTH),
                DensityUtil.dip2px(context, DEFAULT_DASH_GAP),
                DensityUtil.dip2px(context, DEFAULT_DASH_WIDTH), DEFAULT_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            // The effect is set at draw time because postInvalidate replaces mPathEffect without
            // touching the paint.
            mDashPaint.setPathEffect(mPathEffect);
            canvas.drawPath(mDashPath, mDashPaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawableRectF.set(bounds);
        // The dash intervals are rebuilt whenever the bounds change.
        mPathEffect = new DashPathEffect(
                new float[]{
                        mDashWidth,
                        mDashGap
                }, 1f);
        // Reset discards the previous outline so repeated bound changes don't stack rectangles.
        mDashPath.reset();

        // Rectangle outline inset by half the stroke width
        mDashPath.moveTo(mBorderWidth / 2f, mBorderWidth / 2f);
        // The stroke is centred on the path, so this inset keeps it inside the bounds; e.g. width
        // 100 and stroke 2 run the top edge from x=1 to x=99.
        mDashPath.lineTo(bounds.width() - mBorderWidth / 2f, mBorderWidth / 2f);
        mDashPath.lineTo(bounds.width() - mBorderWidth / 2f, bounds.height() - mBorderWidth / 2f);
        mDashPath.lineTo(mBorderWidth / 2f, bounds.height() - mBorderWidth / 2f);
        mDashPath.lineTo(mBorderWidth / 2f, mBorderWidth / 2f);
        // The points above are relative to the bounds' origin; this shift moves the outline to
        // where the bounds actually sit.
        mDashPath.offset(bounds.left, bounds.top);
    }

    @Override
    public void setAlpha(int alpha) {
        mDashPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mDashPaint.setColorFilter(cf);
    }

    public void setColor(@ColorInt int color) {
        mColor = color;
        mDashPaint.setColor(mColor);
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        // Rebuilding through onBoundsChange is needed because every corner's half-stroke inset
        // depends on this width.
        mBorderWidth = borderWidth;
        mDashPaint.setStrokeWidth(borderWidth);
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    public void setDashGap(float dashGap) {
        mDashGap = dashGap;
        // Only the dash effect is rebuilt; the path geometry does not depend on dash sizes.
        postInvalidate();
    }

    public void setDashWidth(float dashWidth) {
        mDashWidth = dashWidth;
        postInvalidate();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the dashed outline is painted and the interior stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * This rebuilds the path effect from the current dash width and gap.
     */
    public void postInvalidate() {
        mPathEffect = new DashPathEffect(
                new float[]{
                        mDashWidth,
                        mDashGap
                }, 1f);
        invalidateSelf();
    }

    /**
     * Always passes restart as true to the framework overload; the result reports whether
     * visibility changed, and draw skips painting while hidden.
     */
    public boolean setVisible(boolean visible) {
        return super.setVisible(visible, true);
    }

    public Context getContext() {
        return mContext;
    }
}
