/*
 * Displays a bitmap through a matrix built from two parts: a base matrix that rotates, fits and
 * centers the bitmap in the view, and a supplementary matrix holding the user's zoom and pan.
 * Their product is recomputed into one shared display matrix and pushed to the view after layout,
 * a padding change, a bitmap change or a transform. Setting a bitmap before the view has a width
 * is deferred until the next layout pass. Subclasses call transform with a target scale, a center
 * and a drag point, and it clamps the result before applying it.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.tellario.android.ui.widget.crop.model.RotatableBitmap;

/**
 * Abstract, so it is only used through a subclass; both constructors force the MATRIX scale type
 * so the computed matrix alone positions the drawable.
 */
abstract class ImageViewTouchBase extends AppCompatImageView {

    private static final String TAG = "ImageViewTouchBase";
    static final float SCALE_RATE = 1.25F;

    /**
     * Bounds on the supplementary scale in transform: below 1 is snapped up to 1, above 4 reverts
     * to the last accepted matrix.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float MIN_SCALE = 1.0f;

    /**
     * Receives the previous bitmap when a different one replaces it; it is not called when the old
     * bitmap is null or the same object.
     */
    public interface Recycler {
        void recycle(Bitmap bitmap);
    }

    /**
     * Fit-and-center transform from bitmap to view, rebuilt from the bitmap and the view size;
     * suppMatrix is the zoom and pan applied after it.
     */
    protected   Matrix baseMatrix = new Matrix();
    protected   Matrix suppMatrix = new Matrix();
    /**
     * Last suppMatrix accepted by transform, restored when a step would exceed MAX_SCALE.
     */
    private     Matrix prevSuppMatrix = new Matrix();
    /**
     * Reused result of getImageViewMatrix; callers get this same instance, so its contents change
     * on the next call.
     */
    private     final Matrix displayMatrix = new Matrix();
    private     final float[] matrixValues = new float[9];

    protected   final RotatableBitmap displayedBitmap = new RotatableBitmap(null);

    /**
     * View size recorded in onLayout; -1 until the first layout.
     */
    int         thisWidth = -1, thisHeight = -1;
    /**
     * Pixel size of the last non-null bitmap given to setImageBitmapResetBase; a null bitmap
     * leaves it unchanged.
     */
    int         originalBitmapWidth = 0, originalBitmapHeight = 0;

    protected   int lastXTouchPos;          // last x touch position
    protected   int lastYTouchPos;          // last y touch position

    /**
     * Cap applied to the requested scale in transform, recomputed by maxZoom() after each bitmap
     * reset.
     */
    float maxZoom;

    private Recycler recycler;
    private int padding = 0;

    protected   Handler handler = new Handler();
    /**
     * Bitmap setup saved while the view has no width; only the latest request is kept, and
     * onLayout runs it once and clears it.
     */
    private     Runnable onLayoutRunnable = null;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
        getProperBaseMatrix(bitmap, matrix, padding);
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * The holder is updated after the new drawable is installed, and only then is the replaced
     * bitmap handed to the recycler.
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
        // display matrix maps from bitmap coordinates to image view coordinates
        displayMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view coordinates
        // on the already fitted image.
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Setup the base matrix so that the image is centered and scaled properly.
     *
     * @param bitmap
     * @param matrix
     * @param padding
     */
    protected void getProperBaseMatrix(RotatableBitmap bitmap, Matrix matrix, int padding) {
        // Padding is subtracted here and added back in the translation, so the image fits the
        // padded area but is centered in the full view.
        float viewWidth = getWidth() - padding;
        float viewHeight = getHeight() - padding;
        float w = bitmap.getScaledWidth();
        float h = bitmap.getScaledHeight();
        matrix.reset();

        // Each scale is capped at 1, so a small bitmap is centered at its natural size and never
        // enlarged. Example: 2000x1000 in a 1000x1000 view with no padding gives 0.5 and 1, so
        // scale 0.5, image 1000x500, translated by (0, 250).
        float widthScale = Math.min(viewWidth / w, 1.0f);
        float heightScale = Math.min(viewHeight / h, 1.0f);
        float scale = Math.min(widthScale, heightScale);
        // The holder's rotation matrix is applied first; scaling and centering then act on its
        // output.
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate(
                (viewWidth + padding - w * scale) / 2,
                (viewHeight + padding - h * scale) / 2);
    }

    /**
     * Reads MSCALE_X of suppMatrix, which is the zoom relative to the fitted image and 1 when
     * unzoomed.
     */
    protected float getScale() {
        return getScale(suppMatrix);
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    protected float getValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    protected float maxZoom() {
        if (displayedBitmap.getBitmap() == null) {
            return 1F;
        }

        // Bitmap-to-view size ratio on the larger axis, times 4. Example: 3000x2000 in a 1000x1000
        // view gives max(3, 2) * 4 = 12.
        float fw = displayedBitmap.getScaledWidth() / thisWidth;
        float fh = displayedBitmap.getScaledHeight() / thisHeight;
        float max = Math.max(fw, fh) * 4;
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        thisWidth = right - left;
        thisHeight = bottom - top;
        // Cleared before running, so a request stored during the run is not overwritten by this
        // line.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // Rebuilds the fit for the new size but keeps suppMatrix, so zoom and pan survive layout.
        if (displayedBitmap.getBitmap() != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setBaseImagePadding(int padding) {
        this.padding = padding;
        if (displayedBitmap.getBitmap() != null) {
            getProperBaseMatrix(displayedBitmap, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, 0);
    }


    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetSupp);
        // Recorded right away even when the reset is deferred because the view has no width yet.
        if (bitmap != null) {
            originalBitmapWidth = bitmap.getWidth();
            originalBitmapHeight = bitmap.getHeight();
        }
    }

    public void setImageRotateBitmapResetBase(final RotatableBitmap rotatableBitmap,
                                              final boolean resetSupp) {
        // Without a width the fit cannot be computed, so the request is stored and replayed from
        // onLayout.
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                public void run() {
                    setImageRotateBitmapResetBase(rotatableBitmap, resetSupp);
                }
            };
            return;
        }
        if (rotatableBitmap.getBitmap() != null) {
            getProperBaseMatrix(rotatableBitmap, baseMatrix);
            setImageBitmap(rotatableBitmap.getBitmap(), rotatableBitmap.getRotation());
        } else {
            // No bitmap: the base matrix becomes identity and the drawable is cleared with
            // rotation 0.
            baseMatrix.reset();
            setImageBitmap(null);
        }
        // When false, the current zoom and pan are kept and applied on top of the new fit.
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = maxZoom();
    }


    public void setRecycler(Recycler r) {
        recycler = r;
    }


    /**
     * scale is the target total zoom, so the step factor is scale divided by the current zoom,
     * applied about center; the pan is dragPoint minus center. Example: zoom 2, target 3, center
     * (100,100) scales by 1.5 about that point.
     */
    protected void transform(float scale, Point center, Point dragPoint) {
        scale = (scale > maxZoom ? maxZoom : scale);

        suppMatrix.postScale(scale/getScale(),scale/getScale(), center.x,center.y);
        suppMatrix.postTranslate(dragPoint.x - center.x,dragPoint.y - center.y);

        float[] baseMatrixValues = new float[9];
        baseMatrix.getValues(baseMatrixValues);

        float[] currentMatrixValues = new float[9];
        suppMatrix.getValues(currentMatrixValues);

        float[] prevSuppMatrixValues = new float[9];
        prevSuppMatrix.getValues(prevSuppMatrixValues);

        final float scaleX = currentMatrixValues[Matrix.MSCALE_X];

        // A positive translation would move the image's origin right of or below the view's
        // origin, so it is pulled back to 0.
        if ((currentMatrixValues[Matrix.MTRANS_X]) > 0) {
            currentMatrixValues[Matrix.MTRANS_X] = 0;
        }
        if ((currentMatrixValues[Matrix.MTRANS_Y]) > 0) {
            currentMatrixValues[Matrix.MTRANS_Y] = 0;
        }

        // Snaps the scale back to 1 but keeps the translation, which the clamps below then
        // correct.
        if(scaleX < MIN_SCALE){
            currentMatrixValues[Matrix.MSCALE_X] = MIN_SCALE;
            currentMatrixValues[Matrix.MSCALE_Y] = MIN_SCALE;
        }

        // Past MAX_SCALE the whole step is rejected: scale and translation revert to the last
        // accepted values.
        if(scaleX > MAX_SCALE){
            currentMatrixValues[Matrix.MSCALE_X] = prevSuppMatrixValues[Matrix.MSCALE_X];
            currentMatrixValues[Matrix.MSCALE_Y] = prevSuppMatrixValues[Matrix.MSCALE_Y];

            currentMatrixValues[Matrix.MTRANS_X] = prevSuppMatrixValues[Matrix.MTRANS_X];
            currentMatrixValues[Matrix.MTRANS_Y] = prevSuppMatrixValues[Matrix.MTRANS_Y];
        }

        final int width  = getWidth();
        final int height = getHeight();

        // keep the scaled image covering the view
        float diffY = height * (1-currentMatrixValues[Matrix.MSCALE_Y]) - currentMatrixValues[Matrix.MTRANS_Y];
        // Example: width 1000, scale 2, tx -1200 gives diffX = 1000 * (1 - 2) + 1200 = 200, so tx
        // becomes -1000 and the scaled view-wide area ends exactly at the right edge.
        float diffX = width * (1-currentMatrixValues[Matrix.MSCALE_X]) - currentMatrixValues[Matrix.MTRANS_X];

        if(diffY > 0){
            currentMatrixValues[Matrix.MTRANS_Y] += diffY;
        }
        if(diffX > 0){
            currentMatrixValues[Matrix.MTRANS_X] += diffX;
        }

        suppMatrix.setValues(currentMatrixValues);
        // Saved after clamping, so a later over-zoom reverts to a valid state.
        prevSuppMatrix.set(suppMatrix);

        setImageMatrix(getImageViewMatrix());
    }
}
