/*
 * Displays a bitmap through a matrix built from two parts: a base matrix that fits and centres the
 * possibly rotated bitmap in the view, and a supplementary matrix holding the user's zoom and pan.
 * getImageViewMatrix concatenates them, and each change pushes the result through setImageMatrix.
 * A bitmap set before the view has a width is deferred until onLayout, which also rebuilds the
 * base matrix when the size changes. transform applies a pinch or drag to the supplementary matrix
 * and clamps its scale and translation against the view's edges.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tellario.android.ui.widget.crop.model.RotatableBitmap;

abstract class ImageViewTouchBase extends ImageView {

	private static final String TAG = "ImageViewTouchBase";

	// This is the base transformation which is used to show the image
	// initially. The current computation for this shows the image in
	// it's entirety, letterboxing as needed.
	protected Matrix baseMatrix = new Matrix();

	// This is the supplementary transformation which reflects what
	// the user has done in terms of zooming and panning.
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Last supplementary matrix accepted by transform; a step that pushes the scale above
	 * MAX_SCALE falls back to its scale and translation.
	 */
	private Matrix prevSuppMatrix = new Matrix();

	// This is the final matrix which is computed as the concatentation
	// of the base matrix and the supplementary matrix.
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	// The current bitmap being displayed.
	protected final RotatableBitmap displayedBitmap = new RotatableBitmap(null);

	/**
	 * Callback given the bitmap that a newly set one replaces, so the owner can release it.
	 */
	public interface Recycler {
		public void recycle(Bitmap b);
	}

	int thisWidth = -1, thisHeight = -1;

	float maxZoom;
	static final float SCALE_RATE = 1.25F;
	int originalBitmapWidth = 0;
	int originalBitmapHeight = 0;

	private int padding = 0;

	protected Handler handler = new Handler();

	protected int lastXTouchPos;

	protected int lastYTouchPos;

	private static final float MIN_SCALE = 1f;

	private static final float MAX_SCALE = 4f;

	private Runnable onLayoutRunnable = null;

	private Recycler recycler;

	public ImageViewTouchBase(Context context) {
		super(context);
		init();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	private void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
		getProperBaseMatrix(bitmap, matrix, padding);
	}

	/**
	 * The previous bitmap is read before displayedBitmap is overwritten, and it goes to the
	 * recycler only when it differs from the new one, so re-setting the same bitmap never hands
	 * away the one on screen.
	 */
	private void setImageBitmap(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}

		Bitmap old = displayedBitmap.getBitmap();
		displayedBitmap.setBitmap(bitmap);
		displayedBitmap.setRotation(rotation);

		if (old != null && old != bitmap && recycler != null) {
			recycler.recycle(old);
		}
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Fits the rotated bitmap into the view less padding without enlarging it (scale is capped at
	 * 1), then centres it in the full view. Example: a 1080x1920 view, padding 0 and a 2160x1080
	 * bitmap give scale 0.5, tw = 0 and th = (1920 - 540) / 2 = 690.
	 */
	protected void getProperBaseMatrix(RotatableBitmap rotatableBitmap, Matrix matrix, int padding) {
		float viewWidth = (float) getWidth() - padding;
		float viewHeight = (float) getHeight() - padding;
		float bitmapWidth = rotatableBitmap.getScaledWidth();
		float bitmapHeight = rotatableBitmap.getScaledHeight();

		matrix.reset();
		float widthScale = Math.min(viewWidth / bitmapWidth, 1.0f);
		float heightScale = Math.min(viewHeight / bitmapHeight, 1.0f);
		float scale = Math.min(widthScale, heightScale);

		matrix.postConcat(rotatableBitmap.getRotateMatrix());
		matrix.postScale(scale, scale);
		float tw = (viewWidth + padding - scale * bitmapWidth) / 2.0F;
		float th = (viewHeight + padding - scale * bitmapHeight) / 2.0F;

		matrix.postTranslate(tw, th);
	}

	protected float getScale() {
		return getScale(suppMatrix);
	}

	protected float getScale(Matrix matrix) {
		return getValue(matrix, Matrix.MSCALE_X);
	}

	/**
	 * Allows zooming to four times the larger ratio of bitmap size to view size: a 2000x1000
	 * bitmap in a 1000x1000 view gives max(2, 1) * 4 = 8. With no bitmap the limit is 1.
	 */
	protected float maxZoom() {
		if (displayedBitmap.getBitmap() == null) {
			return 1F;
		}

		float max = Math.max(displayedBitmap.getScaledWidth() / (float) thisWidth,
				displayedBitmap.getScaledHeight() / (float) thisHeight) * 4;
		return max;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		thisWidth = right - left;
		thisHeight = bottom - top;

		// Cleared before running, because the runnable may store a new one if the width is still
		// zero.
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}

		// Recomputes the fit for the new size while keeping the user's zoom and pan in suppMatrix.
		if (displayedBitmap.getBitmap() != null) {
			getProperBaseMatrix(displayedBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setBaseImagePadding(int toPadding) {
		padding = toPadding;
		if (displayedBitmap.getBitmap() != null) {
			getProperBaseMatrix(displayedBitmap, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, 0);
	}

	public void setImageBitmapResetBase(Bitmap bitmap, final boolean bResetSupp) {
		setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), bResetSupp);

		if (bitmap != null) {
			originalBitmapWidth = bitmap.getWidth();
			originalBitmapHeight = bitmap.getHeight();
		}
	}

	public void setImageRotateBitmapResetBase(final RotatableBitmap rotatableBitmap, final boolean bResetSupp) {

		final int viewWidth = getWidth();

		// Without a width the base matrix cannot be computed, so the whole call is replayed from
		// onLayout; a later call before layout replaces the earlier deferred one.
		if (viewWidth <= 0) {
			onLayoutRunnable = new Runnable() {
				@Override
				public void run() {
					setImageRotateBitmapResetBase(rotatableBitmap, bResetSupp);
				}
			};
			return;
		}

		if (rotatableBitmap.getBitmap() != null) {
			getProperBaseMatrix(rotatableBitmap, baseMatrix);
			setImageBitmap(rotatableBitmap.getBitmap(), rotatableBitmap.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap((Bitmap) null);
		}

		if (bResetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		// Computed last because maxZoom reads displayedBitmap, which the steps above have just
		// updated.
		maxZoom = maxZoom();
	}

	public void setRecycler(Recycler r) {
		this.recycler = r;
	}

	/**
	 * Scales about prePoint, then moves by the finger's travel to nowPoint; dividing by getScale
	 * makes the zoom after postScale equal newScale (capped at maxZoom) instead of multiplying it.
	 */
	protected void transform(float newScale, Point prePoint, Point nowPoint) {

		float scaleRate = newScale;

		if (scaleRate > maxZoom) {
			scaleRate = maxZoom;
		}

		float realScaleRate = scaleRate / getScale();

		suppMatrix.postScale(realScaleRate, realScaleRate, prePoint.x, prePoint.y);

		suppMatrix.postTranslate(nowPoint.x - prePoint.x, nowPoint.y - prePoint.y);

		float[] baseMatrixValues = new float[9];
		baseMatrix.getValues(baseMatrixValues);

		float[] suppMatrixValues = new float[9];
		suppMatrix.getValues(suppMatrixValues);

		float[] prevSuppMatrixValues = new float[9];
		prevSuppMatrix.getValues(prevSuppMatrixValues);

		// Positive translation would pull the zoomed content's left or top edge inside the view,
		// so it is clamped to 0; zoom below 1 is raised to 1.
		if (suppMatrixValues[Matrix.MTRANS_X] > 0) {
			suppMatrixValues[Matrix.MTRANS_X] = 0;
		}
		if (suppMatrixValues[Matrix.MTRANS_Y] > 0) {
			suppMatrixValues[Matrix.MTRANS_Y] = 0;
		}
		if (suppMatrixValues[Matrix.MSCALE_X] < MIN_SCALE) {
			suppMatrixValues[Matrix.MSCALE_X] = MIN_SCALE;
			suppMatrixValues[Matrix.MSCALE_Y] = MIN_SCALE;
		}

		if (suppMatrixValues[Matrix.MSCALE_X] > MAX_SCALE) {
			// 如果发现 suppMatrixValues[Matrix.MSCALE_X] > MAX_SCALE，那么不允许放大
			suppMatrixValues[Matrix.MSCALE_X] = prevSuppMatrixValues[Matrix.MSCALE_X];
			suppMatrixValues[Matrix.MSCALE_Y] = prevSuppMatrixValues[Matrix.MSCALE_Y];
			suppMatrixValues[Matrix.MTRANS_X] = prevSuppMatrixValues[Matrix.MTRANS_X];
			suppMatrixValues[Matrix.MTRANS_Y] = prevSuppMatrixValues[Matrix.MTRANS_Y];
		}

		int width = getWidth();
		int height = getHeight();

		// Keeps the right and bottom edges from moving inside the view: width 1000, scale 2 and
		// translate -1200 give xOffset = 1000 * (1 - 2) + 1200 = 200, so the translation becomes
		// -1000 and the scaled right edge lands on the view's right edge.
		float yOffset = height * (1 - suppMatrixValues[Matrix.MSCALE_Y]) - suppMatrixValues[Matrix.MTRANS_Y];

		float xOffset = width * (1 - suppMatrixValues[Matrix.MSCALE_X]) - suppMatrixValues[Matrix.MTRANS_X];

		if (yOffset > 0) {
			suppMatrixValues[Matrix.MTRANS_Y] += yOffset;
		}

		if (xOffset > 0) {
			suppMatrixValues[Matrix.MTRANS_X] += xOffset;
		}

		suppMatrix.setValues(suppMatrixValues);
		prevSuppMatrix.set(suppMatrix);

		setImageMatrix(getImageViewMatrix());
	}
}
