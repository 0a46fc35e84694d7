package com.zenbevia.cropimage.crop.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with a rotation in degrees (a multiple of 90). The scaled width and height are the
 * bitmap's as it is shown after the rotation: for 90 or 270 degrees they swap.
 */
public class RotatableBitmap {

	private Bitmap bitmap;
	private int rotation;

	public RotatableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation % 360;
	}

	/**
	 * Rotates about the bitmap's centre and moves the result back to the origin, so the rotated
	 * bitmap spans (0, 0) to (getScaledWidth, getScaledHeight).
	 */
	public Matrix getRotateMatrix() {
		Matrix matrix = new Matrix();
		if (bitmap != null && rotation != 0) {
			int cx = bitmap.getWidth() / 2;
			int cy = bitmap.getHeight() / 2;
			matrix.preTranslate(-cx, -cy);
			matrix.postRotate(rotation);
			matrix.postTranslate(getScaledWidth() / 2f, getScaledHeight() / 2f);
		}
		return matrix;
	}

	private boolean isOrientationChanged() {
		return (rotation / 90) % 2 != 0;
	}

	public int getScaledWidth() {
		if (bitmap == null) {
			return 0;
		}
		return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
	}

	public int getScaledHeight() {
		if (bitmap == null) {
			return 0;
		}
		return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
	}
}
