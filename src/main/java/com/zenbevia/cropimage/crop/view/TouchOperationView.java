package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;


/**
 * Overlay that follows a touch with either a freehand stroke (when drawPath is set) or the circle
 * drawable, and briefly shows the circle as a preview when its size changes.
 */
public class TouchOperationView extends View {
	enum TouchState {
		TOUCH_DOWN, TOUCH_MOVE, TOUCH_NONE, TOUCH_PREVIEW
	}

	private TouchState touchState = TouchState.TOUCH_NONE;

	private final CircleDrawable circleDrawable;
	private final float arcMoveMaxDistance;
	private final float arcDistanceMargin;

	private float downX;
	private float downY;

	private float prevX0, prevX1, prevY0, prevY1;
	private final Path path;
	private final PathMeasure pathMeasure;
	private final Paint pathPaint;

	private boolean drawPath;

	private RectF rect = new RectF();
	private Rect oldBounds = new Rect();

	public TouchOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circleDrawable = new CircleDrawable(context);
		pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		path = new Path();
		pathMeasure = new PathMeasure();
		// This is 30dp in pixels, e.g. 60px at density 2.
		arcMoveMaxDistance = 30f * context.getResources().getDisplayMetrics().density;
		arcDistanceMargin = arcMoveMaxDistance;
	}

	private void invalidateWithPoints(float x0, float y0, float x1, float y1, float x2, float y2) {
		rect.set(x0, y0, x0, y0);
		rect.union(x1, y1);
		rect.union(x2, y2);
		// Grow the box by half the stroke so the round caps at the ends are repainted too.
		rect.inset(-pathPaint.getStrokeWidth() / 2f, -pathPaint.getStrokeWidth() / 2f);
		// The +1 covers the fraction lost when right and bottom are truncated to int.
		invalidate((int) rect.left, (int) rect.top, (int) rect.right + 1, (int) rect.bottom + 1);
	}

	private void moveDrawable(CircleDrawable drawable, int x, int y, boolean clearPosition) {
		int halfwidth = drawable.getIntrinsicWidth() / 2;
		int halfheight = drawable.getIntrinsicHeight() / 2;

		if (drawable.isDirectional()) {
			if (clearPosition) {
				// Set indicator to lower right.
				downX = x;
				downY = y;
				drawable.setAngle(315);
			} else {
				// The angle points from the finger to the down point; adding 180 turns the
				// indicator from the down point toward the finger.
				double angle = Math.atan2(downY - y, downX - x);
				drawable.setAngle((float) Math.toDegrees(angle) + 180);
				// Because the margin equals the maximum, len is never positive. It is 0 once the
				// finger is at least 30dp from the down point, and the drawable then sits on the
				// down point.
				float len = Math.min(arcMoveMaxDistance,
						(float) Math.sqrt((downY - y) * (downY - y) + (downX - x) * (downX - x)))
						- arcDistanceMargin;
				x = (int) (downX - Math.cos(angle) * len);
				y = (int) (downY - Math.sin(angle) * len);
			}
		}

		// The old bounds are invalidated as well, so the previous position gets erased.
		drawable.copyBounds(oldBounds);
		drawable.setBounds(x - halfwidth, y - halfheight, x + halfwidth, y + halfheight);

		invalidate(oldBounds.left, oldBounds.top, oldBounds.right, oldBounds.bottom);
		invalidateDrawable(circleDrawable);
	}

	private void showAndHidePreviewCircle() {
		touchState = TouchState.TOUCH_PREVIEW;
		moveDrawable(circleDrawable, getWidth() / 2, getHeight() / 2, true);
		showAndHide(1000);
	}

	public float getPathLength() {
		return pathMeasure.getLength();
	}

	public void getPathPosition(float distance, float[] coords) {
		pathMeasure.getPosTan(distance, coords, null);
	}

	public void handleDown(float x, float y) {
		touchState = TouchState.TOUCH_DOWN;
		downX = x;
		downY = y;

		if (drawPath) {
			path.reset();
			path.moveTo(x, y);
			prevX0 = x;
			prevY0 = y;
			prevX1 = x;
			prevY1 = y;
		} else {
			moveDrawable(circleDrawable, (int) x, (int) y, true);
		}
	}

	public boolean handleMove(float x, float y) {
		if (touchState == TouchState.TOUCH_DOWN) {
			touchState = TouchState.TOUCH_MOVE;
		}

		if (drawPath) {
			// Each segment ends at the midpoint of the previous and current touch, with the
			// previous touch as control point, so consecutive segments join without corners.
			float cx = (x + prevX0) / 2;
			float cy = (y + prevY0) / 2;
			path.quadTo(prevX0, prevY0, cx, cy);
			invalidateWithPoints(prevX0, prevY0, cx, cy, prevX1, prevY1);
			prevX0 = x;
			prevY0 = y;
			// prevX1/prevY1 keep the last segment end, which is the path's current point, so the
			// next invalidation covers the whole new segment.
			prevX1 = cx;
			prevY1 = cy;
		} else {
			moveDrawable(circleDrawable, (int) x, (int) y, false);
		}
		return true;
	}

	public void handleUp(float x, float y) {
		touchState = TouchState.TOUCH_NONE;

		if (drawPath) {
			// The measure is only refreshed on lift, so getPathLength and getPathPosition describe
			// the last finished stroke.
			pathMeasure.setPath(path, false);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (touchState) {
		case TOUCH_DOWN:
		case TOUCH_MOVE:
			if (drawPath) {
				canvas.drawPath(path, pathPaint);
			} else if (!circleDrawable.isDirectional()) {
				circleDrawable.draw(canvas);
			} else if (touchState == TouchState.TOUCH_MOVE) {
				circleDrawable.draw(canvas);
			}
			break;
		case TOUCH_PREVIEW:
			circleDrawable.draw(canvas);
			break;
		}
	}

	public void setCircleRadiusAndStrength(float radius, float strength) {
		circleDrawable.setRadiusAndStrength(radius, strength);

		// The stroke width is the diameter, so a drawn path is as wide as the circle.
		pathPaint.setStrokeWidth(radius * 2);
		pathPaint.setColor(circleDrawable.getBrushColor());
		pathPaint.setAlpha(circleDrawable.getBrushAlpha());

		// The preview is centred with getWidth and getHeight, which are 0 before layout.
		if (getWidth() > 0) {
			showAndHidePreviewCircle();
		} else {
			// Delay this until our size is known
			post(new Runnable() {
				public void run() {
					showAndHidePreviewCircle();
				}
			});
		}
	}

	public void setForceVisibility(int visibility) {
		// Clearing the animation first stops a running fade from hiding the view after the
		// requested visibility is set.
		clearAnimation();
		setVisibility(visibility);
	}

	/**
	 * The view fades out over the last third, and fades in over the first third only when it is
	 * not already visible. With 1000 ms the fade-in takes 333 ms, and the fade-out starts at 666
	 * ms and lasts 333 ms.
	 */
	public void showAndHide(int millies) {
		AnimationSet animationSet = new AnimationSet(true);

		if (getVisibility() != View.VISIBLE) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(millies / 3);
			animationSet.addAnimation(alphaAnimation);
		}

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setStartOffset(millies * 2 / 3);
		alphaAnimation.setDuration(millies / 3);
		animationSet.addAnimation(alphaAnimation);

		setVisibility(VISIBLE);

		animationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// An animation that was cleared, e.g. by setForceVisibility, must not hide the
				// view.
				if (getAnimation() == null) {
					return; // If we got cancelled
				}
				setVisibility(GONE);
			}
		});

		startAnimation(animationSet);
	}

}
