/*
 * Contract for the shape-specific crop frame behind HighlightView, which forwards hit tests, drag
 * handling, matrices, display-info save and restore, flip and rotation state, preview mode,
 * drawing and initial setup to it.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

public interface HighlightStrategy {

    /**
     * The returned int is what HighlightView.getHit hands to its caller; it is later passed back
     * as the edge argument of handleMotion.
     */
    public int getHit(float x, float y);

    public void setMode(HighlightView.ModifyMode newMode, boolean isTransPic);

    /**
     * Returns whether anything changed; HighlightView invalidates the host view only when this is
     * true.
     */
    public boolean handleMotion(int edge,
                                float dx,
                                float dy,
                                float currentimageWidth,
                                float currentimageHeight);

    public void setMainMatrix(Matrix matrix);

    /**
     * 表示情報を取得
     *
     * @param currentMatrix
     * @param rotateMatrix
     * @return
     */
    public ShapeCropDisplayInfo getDisplayInfo(Matrix currentMatrix, Matrix rotateMatrix);

    public void setDisplayInfo(ShapeCropDisplayInfo displayInfo);

    public float getRotateDegrees();

    public boolean isHorizontalFlip();

    public boolean isVerticalFlip();

    public RectF getCropRect();

    public void setPathItem(ShapeCropPathItem pathItem);

    public void setPathItem(ShapeCropPathItem pathItem, Matrix pathImageMatrix);

    public void initDrawMatrix();

    public void clearCompensation();

    public void initFlipFlag();

    public boolean isAvailable();

    public boolean isPreviewMode();

    public void startPreviewMode();

    public void endPreviewMode();

    public void draw(Canvas canvas, Rect viewRect);

    /**
     * HighlightView calls this on every setup, after choosing or keeping the implementation.
     */
    public void setup(Matrix imageMatrix, Rect imageRect,
                      RectF cropRect, int imageWidth, int imageHeight,
                      boolean maintainAspectRatio, float initializeRatio);

    public boolean contains(float x, float y);

    public void invalidate();

    public RectF getImageRect();

    public HighlightView.ModifyMode getMode();

}
