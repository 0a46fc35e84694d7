package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Circular brush cursor: a ring or disc with a blurred shadow, and optionally a brush icon inside
 * that can rotate.
 */
public class CircleDrawable extends Drawable {
	private final Paint circlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circleShadowPaint;
	private final float padding;
	private float radius;
	private float degrees;
	private Drawable brushDrawable;
	private int minCircleAlpha;
	private int maxCircleAlpha;
	private int minBrushAlpha;
	private int maxBrushAlpha;
	private boolean isDirectional;

	public CircleDrawable(Context context) {
		circlePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density*3.5f);
		circlePaint.setColor(0xFFFFFFFF);
		circleShadowPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		circleShadowPaint.setStrokeWidth(circlePaint.getStrokeWidth());
		// The OUTER blur draws the shadow only outside the shape, spread by one stroke width.
		circleShadowPaint.setMaskFilter(new BlurMaskFilter(circleShadowPaint.getStrokeWidth(), BlurMaskFilter.Blur.OUTER));
		circleShadowPaint.setColor(0x4C2B2B26);
		// Half the stroke lies outside the radius, and the blur needs about two strokes. E.g.
		// density 2 gives stroke 7 and padding 17.5; radius 50 then gives an intrinsic size of
		// ceil(135) = 135.
		padding=circlePaint.getStrokeWidth() / 2 + circleShadowPaint.getStrokeWidth() * 2;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds=getBounds();
		canvas.save();
		// Puts the circle centre at (radius, radius) inside the padded bounds.
		canvas.translate(bounds.left + padding, bounds.top + padding);
		canvas.drawCircle(radius, radius, radius, circleShadowPaint);
		canvas.drawCircle(radius, radius, radius, circlePaint);
		if (brushDrawable != null) {
			// The icon is drawn only if it plus the stroke fits across the circle; smaller circles
			// show only the ring.
			if (brushDrawable.getIntrinsicWidth() + circlePaint.getStrokeWidth() < radius * 2) {
				if (isDirectional) {
					// Rotates around the circle centre so the icon turns in place.
					canvas.rotate(degrees, radius, radius);
				}
				brushDrawable.draw(canvas);
			}
		}
		canvas.restore();
	}

	/**
	 * @return The current alpha of the paint of the border of the circle.
	 */
	public int getBrushAlpha() {
		return circlePaint.getAlpha();
	}

	/**
	 * @return The color of the paint of the border of the circle.
	 */
	public int getBrushColor() {
		return circlePaint.getColor();
	}

	@Override
	public int getIntrinsicHeight() {
		return (int)Math.ceil(2 * (radius + padding));
	}

	@Override
	public int getIntrinsicWidth() {
		return (int)Math.ceil(2 * (radius + padding));
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * @return True if the brush drawable would shift its direction to the angle that were set in the
	 * {@linkplain #setBrushDrawable(Context, int, boolean, int, int, int, int) last call}
	 */
	public boolean isDirectional() {
		return isDirectional;
	}

	@Override
	public void setAlpha(int alpha) {
		// setRadiusAndStrength overwrites this alpha.
		circlePaint.setAlpha(alpha);
	}

	/**
	 * Has an effect only when isDirectional, and only from the next draw; no redraw is requested.
	 */
	public void setAngle(float deg) {
		degrees=deg;
	}

	/**
	 * Set the brush drawable for the canvas as well as settings regarding how this drawable is used
	 * to display.
	 * 
	 * @param context
	 * 	The context used to load the drawable resource.
	 * @param brushDrawableID
	 * 	The ID of a drawable resource which will be drawn on the canvas. Use <code>0</code> for
	 * 	indicating filling the entire circle with the pen instead of stroking.
	 * @param isDirectional
	 * 	True if the direction that the brush is drawn along with angle given in
	 * 	{@linkplain #setAngle(float)}.
	 * @param minCircleAlpha
	 * 	The minimum alpha of the circle on the canvas. The value should be between 0 and 255.
	 * @param maxCircleAlpha
	 * 	The maximum alpha of the circle on the canvas. The value should be between 0 and 255.
	 * @param minBrushAlpha
	 * 	The minimum alpha of the brush drawable on the canvas. The value should be between 0 and 255.
	 * @param maxBrushAlpha
	 * 	The maximum alpha of the brush drawable on the canvas. The value should be between 0 and 255.
	 */
	public void setBrushDrawable(Context context, int brushDrawableID, boolean isDirectional,
			int minCircleAlpha, int maxCircleAlpha, int minBrushAlpha, int maxBrushAlpha) {
		// ID 0 means a filled disc with no icon; otherwise both paints only stroke the ring.
		if (brushDrawableID == 0) {
			brushDrawable=null;
			circleShadowPaint.setStyle(Style.FILL);
			circlePaint.setStyle(Style.FILL);
		} else {
			// Bounds and alpha for the new icon are set only by setRadiusAndStrength, so call it
			// afterwards.
			brushDrawable=context.getResources().getDrawable(brushDrawableID);
			circleShadowPaint.setStyle(Style.STROKE);
			circlePaint.setStyle(Style.STROKE);
		}
		this.isDirectional=isDirectional;
		this.minCircleAlpha = minCircleAlpha;
		this.maxCircleAlpha = maxCircleAlpha;
		this.minBrushAlpha = minBrushAlpha;
		this.maxBrushAlpha = maxBrushAlpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		circlePaint.setColorFilter(cf);
	}

	/**
	 * Update the brush drawable and other members by a new radius and strength.
	 * 
	 * @param radius
	 * 	The given new radius.
	 * @param ratioBrushStrength
	 * 	The given new strength. This value should be between 0 and 1.
	 */
	public void setRadiusAndStrength(float radius, float ratioBrushStrength) {
		this.radius = radius;
		// Linear between the limits, e.g. min 50, max 250 and strength 0.5 give 150. A strength
		// outside 0..1 leaves that range.
		circlePaint.setAlpha(minCircleAlpha +
							 (int)((maxCircleAlpha - minCircleAlpha) * ratioBrushStrength));
		if (brushDrawable != null) {
			// Centres the icon on the circle. Integer halves apply, e.g. radius 40 and width 25
			// give left 28.
			final int left=(int)(radius - brushDrawable.getIntrinsicWidth() / 2);
			final int top=(int)(radius - brushDrawable.getIntrinsicHeight() / 2);
			brushDrawable.setBounds(left, top,
									left + brushDrawable.getIntrinsicWidth(),
									top + brushDrawable.getIntrinsicHeight());
			brushDrawable.setAlpha(minBrushAlpha + (int)(ratioBrushStrength * (maxBrushAlpha -
																			   minBrushAlpha)));
		}
	}
}
