/*
 * Draws a circle with a blurred shadow and can place a brush drawable at its centre, which is
 * rotated when the brush is directional. setBrushDrawable chooses between a filled disc and a
 * stroked ring and stores the alpha ranges. setRadiusAndStrength then uses those ranges to set the
 * size, both alphas and the brush bounds, so the brush must be set before calling it. draw shifts
 * the canvas by the padding so the circle and its shadow fit inside the intrinsic size.
 */
package com.tellario.android.ui.widget.crop;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shares the circle's stroke width and style, so the outer blur always sits on the same
     * outline.
     */
    private final Paint circleShadowPaint;
    private final float padding;
    private float degrees;
    private float radius;

    private Drawable brushDrawable;
    private boolean isDirectional;
    private int minCircleAlpha;
    private int maxCircleAlpha;
    private int minBrushAlpha;
    private int maxBrushAlpha;

    public CircleDrawable(Context context) {
        circlePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 3.5f);
        circlePaint.setColor(Color.WHITE);

        circleShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleShadowPaint.setStrokeWidth(circlePaint.getStrokeWidth());
        circleShadowPaint.setMaskFilter(
                new BlurMaskFilter(circleShadowPaint.getStrokeWidth(),
                        BlurMaskFilter.Blur.OUTER));
        circleShadowPaint.setColor(0x4C2B2B26);

        // The padding is half the stroke plus twice the shadow width. With a density of 2, the
        // stroke is 7 and the padding is 3.5 + 14 = 17.5.
        padding = circlePaint.getStrokeWidth() / 2 + (circleShadowPaint.getStrokeWidth() * 2);
    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds();
        canvas.save();
        // After this shift the circle's centre is at (radius, radius), which is also the point the
        // brush bounds were centred on.
        canvas.translate(bounds.left + padding, bounds.top + padding);

        // The shadow is drawn first so the white circle covers its inner part.
        canvas.drawCircle(radius, radius, radius, circleShadowPaint);

        canvas.drawCircle(radius, radius, radius, circlePaint);

        if (brushDrawable != null) {
            // The brush is skipped when it plus the stroke would not fit inside the diameter. With
            // a radius of 10, a 16px brush and a 7px stroke, 23 is not below 20, so nothing is
            // drawn.
            if (brushDrawable.getIntrinsicWidth() + circlePaint.getStrokeWidth() < 2 * radius) {
                if (isDirectional) {
                    // The rotation is about the circle's centre, which the canvas.restore below
                    // undoes.
                    canvas.rotate(degrees, radius, radius);
                }
                brushDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    public int getBrushAlpha() {
        return circlePaint.getAlpha();
    }

    public int getBrushColor() {
        return circlePaint.getColor();
    }

    @Override
    public int getIntrinsicHeight() {
        // With a radius of 40 and a padding of 17.5, this gives ceil(115) = 115.
        return (int) Math.ceil(2 * (radius + padding));
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(2 * (radius + padding));
    }

    public boolean isDirectional() {
        return isDirectional;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // This changes only the circle. The brush alpha is set separately in setRadiusAndStrength.
        circlePaint.setAlpha(alpha);
    }

    public void setAngle(float degrees) {
        this.degrees = degrees;
    }

    public void setBrushDrawable(Context context, int drawableRes,
                                 boolean isDirectional,
                                 int minCircleAlpha, int maxCircleAlpha,
                                 int minBrushAlpha, int maxBrushAlpha) {

        // A zero resource means there is no brush, so the circle is filled. Any other resource
        // turns the circle into a ring around the brush.
        if (drawableRes == 0) {
            this.brushDrawable = null;
            circleShadowPaint.setStyle(Paint.Style.FILL);
            circlePaint.setStyle(Paint.Style.FILL);
        } else {
            this.brushDrawable = context.getResources().getDrawable(drawableRes);
            circleShadowPaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStyle(Paint.Style.STROKE);
        }

        this.isDirectional = isDirectional;
        this.minCircleAlpha = minCircleAlpha;
        this.maxCircleAlpha = maxCircleAlpha;
        this.minBrushAlpha = minBrushAlpha;
        this.maxBrushAlpha = maxBrushAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        circlePaint.setColorFilter(cf);
    }

    public void setRadiusAndStrength(float radius, float strength) {
        this.radius = radius;
        // The alpha is interpolated by strength. With min 50, max 250 and strength 0.5, it comes
        // to 100 + 50 = 150.
        circlePaint.setAlpha((int) ((maxCircleAlpha - minCircleAlpha) * strength) + minCircleAlpha);
        if (brushDrawable != null) {

            // The intrinsic width is halved with integer division. With a radius of 40 and a width
            // of 25, x is (int) (40 - 12) = 28.
            int x = (int) (radius - brushDrawable.getIntrinsicWidth() / 2);
            int y = (int) (radius - brushDrawable.getIntrinsicHeight() / 2);

            // Bounds are set only here, so a brush set afterwards has none until this method runs
            // again.
            brushDrawable.setBounds(x, y,
                    x + brushDrawable.getIntrinsicWidth(),
                    y + brushDrawable.getIntrinsicHeight());

            brushDrawable.setAlpha((int) (strength * (maxBrushAlpha - minBrushAlpha)) + minBrushAlpha);
        }
    }

}
