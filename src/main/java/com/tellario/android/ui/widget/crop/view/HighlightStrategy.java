/*
 * Declares the operations that HighlightView forwards to its current highlight, so that the normal
 * and the shape variant can be swapped behind one facade. Implementations report from handleMotion
 * whether anything changed, because the caller redraws the host view only on a true result.
 */
package com.tellario.android.ui.widget.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tellario.android.ui.widget.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.other.ShapeCropPathItem;

public interface HighlightStrategy {
    void clearCompensation();

    boolean contains(float x, float y);

    void draw(Canvas canvas, Rect paddingRect);

    void endPreviewMode();

    RectF getCropRect();

    ShapeCropDisplayInfo getDisplayInfo(Matrix imgMatrix, Matrix canvasMatrix);

    int getHit(float x, float y);

    RectF getImageRect();

    HighlightView.ModifyMode getMode();

    float getRotateDegrees();

    boolean handleMotion(int edge, float dx, float dy, float imageViewWidth, float imageViewHeight);

    void initDrawMatrix();

    void initFlipFlag();

    void invalidate();

    boolean isAvailable();

    boolean isHorizontalFlip();

    boolean isPreviewMode();

    boolean isVerticalFlip();

    void setDisplayInfo(ShapeCropDisplayInfo shapeCropDisplayInfo);

    void setMainMatrix(Matrix matrix);

    void setMode(HighlightView.ModifyMode mode, boolean zoom);

    void setPathItem(ShapeCropPathItem pathItem);

    /**
     * HighlightView passes its own imageWidth, imageHeight and isVideo arguments into the
     * screenWidth, computeY and oversizeCrop positions, in that order.
     */
    void setup(Matrix matrix, Rect paddingRect, RectF imageRect, int screenWidth,
               int computeY, boolean oversizeCrop, float savedRotate);

    void startPreviewMode();
}
