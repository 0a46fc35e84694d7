/*
 * Draws a square inset showing the source ImageView's drawable, transformed by a supplied matrix,
 * with an optional TouchOperationView overlay, centred on a preview point. It sits at the top left
 * or top right of a RelativeLayout parent and slides to the other corner when the finger position
 * is over it. show and hide cancel both showRunnable and hideRunnable before posting or running
 * one, so at most one of them is pending at a time.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbevia.cropimage.crop.helper.AlphaAnimationHelper;
import com.tellario.android.ui.widget.crop.view.TouchOperationView;

public class TouchBeautyPreviewMinimap extends View {
	enum Position {
		TOP_LEFT, TOP_RIGHT
	};
	private Paint borderPaint = new Paint();
	private Rect boundsInScreen = new Rect();
	protected final Matrix imageMatrix = new Matrix();
	protected ImageView sourceImageView;

	/**
	 * Side of the square inset: 30% of the smaller screen dimension, e.g. 324 px on a 1080x1920
	 * display, half-length 162.
	 */
	protected final int minimapLength;
	protected final float minimapHalfLength;

	protected float previewX;
	protected float previewY;
	private Position currentPosition = Position.TOP_LEFT;

	private float[] tempXY = new float[2];

	private TouchOperationView touchOperationView;

	private float fingerX;
	private float fingerY;

	/**
	 * Posted 300 ms after hide(); the hiding itself is left to AlphaAnimationHelper.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			AlphaAnimationHelper.show(TouchBeautyPreviewMinimap.this, false, true, 300);
		}
	};
	/**
	 * fingerX and fingerY come from setFingerPosition, so it must be called before show for the
	 * overlap test to use the current touch.
	 */
	private Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.VISIBLE);

			// Move out of the way if the finger is over the minimap
			if (isTouchOverMinimap((int) fingerX, (int) fingerY))
				moveToNextPosition();
			else {
				invalidate();
			}
		}
	};
	private int bgColor;
	/**
	 * Set when the slide starts and cleared when it ends; moveToNextPosition returns early
	 * meanwhile.
	 */
	private volatile boolean bAnimationing = false;

	public TouchBeautyPreviewMinimap(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int minSize = Math.min(dm.widthPixels, dm.heightPixels);
		minimapLength = (int) (minSize * .3);
		minimapHalfLength = minimapLength / 2.0f;
		boundsInScreen.set(0, 0, minimapLength, minimapLength);
		bgColor = Color.GRAY;

		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(30);
	}

	private boolean isTouchOverMinimap(int x, int y) {
		return boundsInScreen.contains(x, y);
	}

	private void moveToLeft() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(boundsInScreen.width(),
				boundsInScreen.height());
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		setLayoutParams(lp);
		setBoundsInScreen(Position.TOP_LEFT);
	}

	private void moveToRight() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(boundsInScreen.width(),
				boundsInScreen.height());
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setLayoutParams(lp);
		setBoundsInScreen(Position.TOP_RIGHT);
	}

	/**
	 * Needs the parent to be laid out, since the right-hand bounds come from its width: a 1080 px
	 * parent and a 324 px inset give 756 to 1080.
	 */
	private void setBoundsInScreen(Position position) {
		View layoutContainer = (View) this.getParent();
		int layoutLength = layoutContainer.getWidth();

		switch (position) {
		case TOP_LEFT:
			boundsInScreen.set(0, 0, minimapLength, minimapLength);
			break;
		case TOP_RIGHT:
			boundsInScreen.set(layoutLength - minimapLength, 0, layoutLength, minimapLength);
			break;
		}

		currentPosition = position;
	}

	/**
	 * Cancelling both runnables first leaves a single hide pending, so a show posted earlier
	 * cannot reappear after it.
	 */
	public void hide() {
		invalidate(); // 在隐藏之前先刷新
		this.removeCallbacks(showRunnable);
		this.removeCallbacks(hideRunnable);
		this.postDelayed(hideRunnable, 300);
	}

	public void hideImmediately() {
		this.removeCallbacks(showRunnable);
		this.removeCallbacks(hideRunnable);
		setVisibility(View.GONE);
	}

	/**
	 * The slide covers the parent's width minus the inset's width; on its end the layout params
	 * switch to the opposite side and clearAnimation drops the translation, so the view is not
	 * shifted twice.
	 */
	public void moveToNextPosition() {
		if (bAnimationing) {
			return;
		}

		float toXValue = 0f;
		View layoutContainer = (View) this.getParent();
		if (currentPosition == Position.TOP_LEFT) {
			toXValue = layoutContainer.getWidth() - boundsInScreen.width();
		}
		else if (currentPosition == Position.TOP_RIGHT) {
			toXValue = -(layoutContainer.getWidth() - boundsInScreen.width());
		}

		TranslateAnimation animation = new TranslateAnimation(0, toXValue, 0, 0);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(animation);
		as.setDuration(300);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				bAnimationing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setAnimationListener(null);
				if (currentPosition == Position.TOP_LEFT) {
					moveToRight();
				}
				else if (currentPosition == Position.TOP_RIGHT) {
					moveToLeft();
				}
				clearAnimation();
				bAnimationing = false;
			}
		});
		startAnimation(as);
	}

	/**
	 * The translation maps (previewX, previewY) to the inset's centre: previewX 500 with
	 * half-length 162 shifts by -338. The image uses imageMatrix, while the overlay is drawn in
	 * the same shifted space without it.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		if (sourceImageView == null)
			return;

		canvas.save();
		canvas.translate(-previewX + minimapHalfLength, -previewY + minimapHalfLength);

		Drawable d = sourceImageView.getDrawable();
		if (d != null) {
			canvas.save();
			canvas.concat(imageMatrix);
			d.draw(canvas);
			canvas.restore();
		}

		if (touchOperationView != null) {
			touchOperationView.draw(canvas);
		}

		canvas.restore();

		// Drawn after restore so the border stays fixed in inset coordinates; a 30 px stroke
		// centred on the edges leaves about 15 px visible inside.
		canvas.drawRect(0, 0, minimapLength, minimapLength, borderPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the inset is always minimapLength square.
		setMeasuredDimension(minimapLength, minimapLength);
	}

	public void setFingerPosition(float x, float y) {
		this.fingerX = x;
		this.fingerY = y;
	}

	public void setMatrix(Matrix matrix) {
		imageMatrix.set(matrix);
	}

	public void setSourceImageView(ImageView sourceImageView) {
		this.sourceImageView = sourceImageView;
	}

	public void setTouchOperationView(TouchOperationView touchOperationView) {
		this.touchOperationView = touchOperationView;
	}

	/**
	 * The preview point is stored even when the call returns early, so the next draw uses it.
	 * Showing runs at once with a zero delay or when already visible, otherwise after the delay.
	 */
	public void show(float previewX, float previewY, long delayMillis) {
		this.previewX = previewX;
		this.previewY = previewY;

		// 如果-1，那么仅当minimap可见的时候才显示
		if (delayMillis == -1 && getVisibility() != View.VISIBLE)
			return;

		// Invalidate才进行重绘,如果之前有动画了，那么应该先清除动画,要不然重绘invalidate就不起作用
		if (delayMillis > 0)
			clearAnimation();

		this.removeCallbacks(showRunnable);
		this.removeCallbacks(hideRunnable);

		if (delayMillis == 0 || getVisibility() == View.VISIBLE)
			showRunnable.run();
		else
			this.postDelayed(showRunnable, delayMillis);
	}
}
