/*
 * Host-side wrapper that picks a HighlightStrategy and forwards crop-frame calls to it,
 * invalidating the host View after changes that affect what is drawn. The strategy is null until
 * setup, which creates a shape or normal strategy and replaces it only when the mode type changes.
 * Only isAvailable and setMainMatrix check for null, so the other methods need setup to have run.
 * It also adds crop-rect widening, a size-based cropped check and the ModifyMode enum.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.ViewHelper;
import com.zenbevia.cropimage.crop.model.ShapeCropDisplayInfo;
import com.zenbevia.cropimage.crop.other.ShapeCropPathItem;

public class HighlightView {

    /**
     * Each flag is a different single bit (MOVE is 0x20, bit 5), so they can be combined with |
     * and tested with &.
     */
    public static final int MOVE = 0x20;
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_RIGHT_EDGE = (1 << 3);
    public static final int GROW_TOP_EDGE = (1 << 2);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    public static final int GROW_LEFT_TOP_EDGE = (1 << 7);
    public static final int GROW_RIGHT_TOP_EDGE = (1 << 8);
    public static final int GROW_LEFT_BOTTOM_EDGE = (1 << 9);
    public static final int GROW_RIGHT_BOTTOM_EDGE = (1 << 10);
    public static final int GROW_AND_ROTATE = (1 << 6);//画像回転するフラグ
    public static final int GROW_NONE = (1 << 0);
    public static final float BUTTON_TOUCH_HYSTERESIS = 50f;

    private HighlightStrategy highlightStrategy;//大小変化、回転用のハイライト

    /**
     * The host View: used for invalidate, its drawing rect and its Context.
     */
    View context;

    public HighlightView(View context) {
        // The host is passed to ViewHelper.setLayerTypeToSoftware before it is stored.
        ViewHelper.setLayerTypeToSoftware(context);
        this.context = context;
    }

    // 補償解除
    public void clearCompensation() {
        highlightStrategy.clearCompensation();
    }

    /**
     * 長方形の内側ならtrue
     *
     * @param x
     * @param y
     * @return
     */
    public boolean contains(float x, float y) {
        return highlightStrategy.contains(x, y);
    }

    protected void draw(Canvas canvas) {
        // A fresh Rect holding the view's current drawing rect is filled on every draw and passed
        // to the strategy.
        Rect viewDrawingRect = new Rect();
        context.getDrawingRect(viewDrawingRect);

        highlightStrategy.draw(canvas, viewDrawingRect);
    }

    public void endPreviewMode() {
        highlightStrategy.endPreviewMode();

        // 画面更新
        context.invalidate();
    }

    /**
     * 切り抜き範囲を取得（幅・高さが0の場合は1ずつ広げる）
     *
     * @return
     */
    public RectF getCropRect() {
        // Copied so the widening below does not change the strategy's own rect; for example, left
        // = right = 10 becomes 9 to 11, a width of 2.
        RectF cropRect = new RectF(highlightStrategy.getCropRect());
        if (cropRect.width() == 0) {
            cropRect.left = cropRect.left - 1;
            cropRect.right = cropRect.right + 1;
        }

        if (cropRect.height() == 0) {
            cropRect.top = cropRect.top - 1;
            cropRect.bottom = cropRect.bottom + 1;
        }
        return cropRect;
    }

    /**
     * 表示情報取得
     *
     * @param canvasMatrix
     * @param currentMatrix
     * @return 現在の表示情報
     */
    public ShapeCropDisplayInfo getDisplayInfo(Matrix canvasMatrix, Matrix currentMatrix) {
        return highlightStrategy.getDisplayInfo(canvasMatrix, currentMatrix);
    }

    /**
     * HitTest
     *
     * @param x タッチのx
     * @param y タッチのy
     */
    public int getHit(float x, float y) {
        return highlightStrategy.getHit(x, y);
    }

    public ModifyMode getMode() {
        return highlightStrategy.getMode();
    }

    public float getRotateDegrees() {
        return highlightStrategy.getRotateDegrees();
    }

    /**
     * エッジ部分のドラッグした処理
     *
     * @param edge 移動したエッジ
     * @param dx   x差分量
     * @param dy   y差分量
     */
    void handleMotion(int edge, float dx, float dy, float currentimageWidth, float currentimageHeight) {
        // A drag whose vertical delta is larger than the view height is dropped before it reaches
        // the strategy; only positive deltas are checked.
        if (dy > context.getHeight()) {
            return;
        }

        // Redraws only when the strategy reports that the drag changed something.
        boolean handled = highlightStrategy.handleMotion(edge, dx, dy, currentimageWidth, currentimageHeight);
        if (handled) {
            // 画面更新
            context.invalidate();
        }
    }

    /**
     * 切り抜きポイント計算
     */
    public void initDrawMatrix() {
        highlightStrategy.initDrawMatrix();
    }

    // フリップフラッグ初期化
    public void initFlipFlag() {
        highlightStrategy.initFlipFlag();
    }

    public void invalidate() {
        highlightStrategy.invalidate();
    }

    public boolean isAvailable() {
        // The only query that is safe before setup; it returns false while no strategy exists.
        return highlightStrategy != null && highlightStrategy.isAvailable();
    }

    /**
     * 水平反転?
     *
     * @return true : 水平反転
     */
    public boolean isHorizontalFlip() {
        return highlightStrategy.isHorizontalFlip();
    }

    /**
     * 画像を切り抜いてるか確認
     *
     * @return 画像は抜き抜かれてるならtrue
     */
    public boolean isImageCropped() {
        RectF cropRect = highlightStrategy.getCropRect();
        RectF imageRect = highlightStrategy.getImageRect();
        // Compares only the absolute width and height of the crop rect with those of the image
        // rect, using exact float equality: 100x80 against 100x80 gives false, while a width of
        // 99.5 gives true; position is not considered.
        float cropRectHorizontalDistance = Math.abs((cropRect.right - cropRect.left));
        float cropRectVerticalDistance = Math.abs((cropRect.bottom - cropRect.top));
        float imageRectHorizontalDistance = Math.abs((imageRect.right - imageRect.left));
        float imageRectVerticalDistance = Math.abs((imageRect.bottom - imageRect.top));

        // Both comparisons are always evaluated, because | is used rather than ||.
        return (cropRectHorizontalDistance != imageRectHorizontalDistance)
                | (cropRectVerticalDistance != imageRectVerticalDistance);
    }

    // プレビューモードか取得
    public boolean isPreviewMode() {
        return highlightStrategy.isPreviewMode();
    }

    /**
     * 垂直反転？
     *
     * @return true : 垂直反転
     */
    public boolean isVerticalFlip() {
        return highlightStrategy.isVerticalFlip();
    }

    public void setDisplayInfo(ShapeCropDisplayInfo displayInfo) {
        highlightStrategy.setDisplayInfo(displayInfo);
        context.invalidate();
    }

    public void setMainMatrix(Matrix mainMatrix) {
        // Skipped quietly before setup, unlike the other forwarding methods.
        if (highlightStrategy != null) {
            highlightStrategy.setMainMatrix(mainMatrix);
        }
    }

    /**
     * ストラテジーに委任する
     *
     * @param newMode
     * @param isTransPic
     */
    public void setMode(ModifyMode newMode, boolean isTransPic) {
        highlightStrategy.setMode(newMode, isTransPic);

        // 画面更新
        context.invalidate();
    }


    /**
     * ハイライト形モード
     *
     * @param pathItem
     */
    public void setShapePathItem(ShapeCropPathItem pathItem) {
        highlightStrategy.setPathItem(pathItem);
        context.invalidate();
    }

    public void setShapePathItem(ShapeCropPathItem pathItem, Matrix pathImageMatrix) {
        highlightStrategy.setPathItem(pathItem, pathImageMatrix);
        context.invalidate();
    }

    /**
     * ハイライト処理
     *
     * @param imageMatrix
     * @param imageRect
     * @param mImageRect
     * @param mImageViewWidth
     * @param mImageViewHeight
     */
    public void setup(Matrix imageMatrix, Rect imageRect,
                      RectF mImageRect, int mImageViewWidth, int mImageViewHeight,
                      boolean isShapeCropMode, boolean maintainAspectRatio, float initializeRatio) {
        if (highlightStrategy == null) {
            // The first setup builds the shape strategy in shape crop mode and the normal strategy
            // otherwise.
            highlightStrategy = isShapeCropMode
                    ? new HighlightShapeStrategy(context.getContext())
                    : new HighlightNormalStrategy(context.getContext());
        } else {
            // An existing strategy of the right type is kept, so its state survives repeated
            // setups; it is replaced only when the mode type changes.
            if (isShapeCropMode) {
                if (!(highlightStrategy instanceof HighlightShapeStrategy)) {
                    highlightStrategy = new HighlightShapeStrategy(context.getContext());
                }
            } else {
                if (!(highlightStrategy instanceof HighlightNormalStrategy)) {
                    highlightStrategy = new HighlightNormalStrategy(context.getContext());
                }
            }
        }

        // Runs for both new and kept strategies, so every setup call re-initialises the crop frame
        // with the given matrix, rects and ratio.
        highlightStrategy.setup(imageMatrix, imageRect,
                mImageRect, mImageViewWidth, mImageViewHeight, maintainAspectRatio, initializeRatio);
    }

    public void startPreviewMode() {
        highlightStrategy.startPreviewMode();

        // 画面更新
        context.invalidate();
    }

    /**
     * 画像の動きのたいぷ
     */
    enum ModifyMode {
        /**
         * Move and None are the only constants that are not grow modes.
         */
        Grow, GrowAndRotate, GrowBottom, GrowLeft, GrowRight, GrowTop, Move, None;

        public boolean isGrowMode() {
            // GrowAndRotate counts as a grow mode, as do Grow and the four single-edge modes.
            return (this == Grow
                    || this == GrowLeft
                    || this == GrowTop
                    || this == GrowRight
                    || this == GrowBottom
                    || this == GrowAndRotate);
        }
    }
}
