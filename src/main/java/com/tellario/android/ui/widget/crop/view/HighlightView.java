/*
 * Wraps a host View and one HighlightStrategy, created or replaced in setup depending on whether a
 * shape crop is wanted, and forwards each call to it. Calls that change what is shown (mode,
 * display info, path item, preview toggles, accepted motion) invalidate the host view afterwards.
 * Apart from isAvailable, every method dereferences the strategy without a null check, so setup
 * must run first.
 */
package com.tellario.android.ui.widget.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.tellario.android.ui.widget.crop.help.ViewHelper;
import com.tellario.android.ui.widget.crop.model.ShapeCropDisplayInfo;
import com.tellario.android.ui.widget.crop.other.ShapeCropPathItem;

/**
 * 화면상에서 현재 편집되는 대상을 드로잉하기 위한 클라스이다.
 */
public class HighlightView {
    /**
     * Its value is not used in this class.
     */
    final public static float BUTTON_TOUCH_HYSTERESIS = 50;
    /**
     * The MOVE and GROW_* values are distinct powers of two (MOVE is 1 << 5, GROW_NONE is 1 << 0),
     * so they can be combined and tested as bit flags.
     */
    final public static int MOVE = 32;
    final public static int GROW_NONE = 1;
    final public static int GROW_LEFT_EDGE = 1 << 1;
    final public static int GROW_RIGHT_EDGE = 1 << 3;
    final public static int GROW_TOP_EDGE = 1 << 2;
    final public static int GROW_BOTTOM_EDGE = 1 << 4;
    final public static int GROW_LEFT_TOP_EDGE = 1 << 7;
    final public static int GROW_LEFT_BOTTOM_EDGE = 1 << 9;
    final public static int GROW_RIGHT_TOP_EDGE = 1 << 8;
    final public static int GROW_RIGHT_BOTTOM_EDGE = 1 << 10;
    final public static int GROW_AND_ROTATE = 1 << 6;
    View context;
    private HighlightStrategy highlightStrategy;

    public HighlightView(View ctx) {
        ViewHelper.setLayerTypeToSoftware(ctx);
        context = ctx;
    }

    public void clearCompensation() {
        highlightStrategy.clearCompensation();
    }

    public boolean contains(float X, float Y) {
        return highlightStrategy.contains(X, Y);
    }

    protected void draw(Canvas canvas) {
        Rect r = new Rect();
        // The host view's drawing rectangle, in its own scrolled coordinates, is what the strategy
        // receives as its padding rectangle.
        context.getDrawingRect(r);
        highlightStrategy.draw(canvas, r);
    }

    public void endPreviewMode() {
        highlightStrategy.endPreviewMode();
        context.invalidate();
    }

    public android.graphics.RectF getCropRect() {
        // The strategy's rectangle is copied, so the widening below never alters the strategy's
        // own crop rectangle; rectF is the same object as r.
        RectF r = new RectF(highlightStrategy.getCropRect());
        RectF rectF = r;
        // A zero-width or zero-height rectangle is widened by one unit on each side, e.g. left =
        // right = 50 becomes 49..51, so the result always has a non-zero size.
        if (r.width() == 0.0F) {
            r.left = r.left - 1.0F;
            r.right = 1.0F + r.right;
        }
        if (r.height() == 0.0F) {
            r.top = r.top - 1.0F;
            r.bottom = 1.0F + r.bottom;
        }
        return rectF;
    }

    /**
     * 현재 편집되고있는 대상에 대한 ShapeCropDisplayInfo형식의 정보를 얻는다.
     */
    public ShapeCropDisplayInfo getDisplayInfo(Matrix matrix, Matrix imageMatrix) {
        return highlightStrategy.getDisplayInfo(matrix, imageMatrix);
    }

    public int getHit(float x, float y) {
        return highlightStrategy.getHit(x, y);
    }

    public ModifyMode getMode() {
        return highlightStrategy.getMode();
    }

    public float getRotateDegrees() {
        return highlightStrategy.getRotateDegrees();
    }

    void handleMotion(int edge, float dx, float dy, float imageWidth, float imageHeight) {
        // Motion whose dy is larger than the host view's height is dropped; otherwise the view is
        // redrawn only when the strategy reports a change.
        if (dy <= context.getHeight()) {
            if (highlightStrategy.handleMotion(edge, dx, dy, imageWidth, imageHeight))
                context.invalidate();
        }
    }

    public void initDrawMatrix() {
        highlightStrategy.initDrawMatrix();
    }

    public void initFlipFlag() {
        highlightStrategy.initFlipFlag();
    }

    public void invalidate() {
        highlightStrategy.invalidate();
    }

    public boolean isAvailable() {
        // This is the only call that is valid before setup, returning false while no strategy
        // exists.
        return highlightStrategy != null && highlightStrategy.isAvailable();
    }

    public boolean isHorizontalFlip() {
        return highlightStrategy.isHorizontalFlip();
    }

    public boolean isImageCropped() {
        RectF cropRect = highlightStrategy.getCropRect();
        RectF imageRect = highlightStrategy.getImageRect();
        // Only sizes are compared, so a crop rectangle as large as the image but shifted counts as
        // not cropped. Example: crop 100x80 against image 100x100 gives true. The comparison is
        // exact on floats.
        float cropW = Math.abs(cropRect.right - cropRect.left);
        float cropH = Math.abs(cropRect.bottom - cropRect.top);
        float rectW = Math.abs(imageRect.right - imageRect.left);
        float rectH = Math.abs(imageRect.bottom - imageRect.top);
        return (cropW != rectW) | (cropH != rectH);
    }

    public boolean isPreviewMode() {
        return highlightStrategy.isPreviewMode();
    }

    public boolean isVerticalFlip() {
        return highlightStrategy.isVerticalFlip();
    }

    /**
     * 현재 편집되고있는 대상에 대한 ShapeCropDisplayInfo형식의 정보를 설정한다.
     */
    public void setDisplayInfo(ShapeCropDisplayInfo info) {
        highlightStrategy.setDisplayInfo(info);
        context.invalidate();
    }

    /**
     * 현재 편집되고있는 대상을 드로잉할 때 필요한 matrix를 설정한다.
     */
    public void setMainMatrix(Matrix matrix) {
        highlightStrategy.setMainMatrix(matrix);
    }

    public void setMode(ModifyMode mode, boolean flag) {
        highlightStrategy.setMode(mode, flag);
        context.invalidate();
    }

    public void setShapePathItem(ShapeCropPathItem item) {
        highlightStrategy.setPathItem(item);
        context.invalidate();
    }

    public void setup(Matrix matrix, Rect rect, RectF rectF, int imageWidth, int imageHeight,
                      boolean shape, boolean isVideo, float savedRotate) {
        // An existing strategy of the requested kind is kept along with its state; switching
        // between shape and normal creates a fresh instance, and the old one's state is lost.
        if (highlightStrategy == null) {
            highlightStrategy = shape ? new HighlightShapeStrategy(context.getContext()) :
                    new HighlightNormalStrategy(context.getContext());
        } else if (shape) {
            if (!(highlightStrategy instanceof HighlightShapeStrategy)) {
                highlightStrategy = new HighlightShapeStrategy(context.getContext());
            }
        } else if (!(highlightStrategy instanceof HighlightNormalStrategy)) {
            highlightStrategy = new HighlightNormalStrategy(context.getContext());
        }
        highlightStrategy.setup(matrix, rect, rectF, imageWidth, imageHeight, isVideo, savedRotate);
    }

    public void startPreviewMode() {
        highlightStrategy.startPreviewMode();
        context.invalidate();
    }

    /**
     * 현재 편집되고있는 대상의 변경방식을 정의하는 결거형객체이다.
     */
    enum ModifyMode {
        Grow, GrowAndRotate, GrowBottom, GrowLeft, GrowRight, GrowTop,
        Move, None;

        /**
         * True for every constant except Move and None.
         */
        public boolean isGrowMode() {
            return this == Grow || this ==
                    GrowLeft || this == GrowTop || this ==
                    GrowRight || this == GrowBottom || this ==
                    GrowAndRotate;
        }
    }


}
