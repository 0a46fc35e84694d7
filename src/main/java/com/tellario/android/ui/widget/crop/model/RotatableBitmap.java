package com.tellario.android.ui.widget.crop.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation (degrees, a multiple of 90) it is shown at.
 */
public class RotatableBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this(bitmap, 0);
    }

    public RotatableBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation % 360;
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
        this.rotation = rotation;
    }

    /**
     * Rotates the bitmap about its centre and moves it back to the origin, so that the rotated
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

    public boolean isOrientationChanged() {
        return (rotation / 90) % 2 != 0;
    }

    /**
     * Width as shown (the height when rotated by 90 or 270 degrees); 0 without a bitmap.
     */
    public int getScaledWidth() {
        if (bitmap == null) return 0;
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getScaledHeight() {
        if (bitmap == null) return 0;
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
