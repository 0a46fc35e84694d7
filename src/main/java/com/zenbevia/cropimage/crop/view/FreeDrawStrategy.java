/*
 * Contract between a crop view and a free-draw tool. The view forwards touches, the image matrix
 * and draw calls, then reads the shapes back as a Path or as path commands for cropping and
 * saving.
 */
package com.zenbevia.cropimage.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tellario.android.ui.widget.crop.model.PathItem;
import com.zenbevia.cropimage.crop.model.PhotoStampEditParam;

import java.util.List;

/**
 * 自由绘制drawing 工具
 */
public interface FreeDrawStrategy {
    void clear();

    void undo();

    /**
     * In FreeDrawDrawingStrategy, passing true skips the outside fill and adds a dot at the
     * stroke's end.
     */
    void onDraw(View v, Canvas canvas, boolean isImptyDraw);

    boolean isClearable();

    boolean isAbleToUndo();

    /*
     * true表示可以裁剪
     */
    boolean isAbleToCrop();

    void setPreviewMode(boolean isPreview);

    boolean isPreviewMode();

    /**
     * The returned result reports whether the event was consumed and whether it hit content; the
     * rect is passed on to the brush handling.
     */
    TouchResult onTouchEvent(View v, MotionEvent e, RectF rect);

    void makeEditParam(PhotoStampEditParam editParam);

    void setCurrentImageViewMatrix(Matrix matrix);

    Path getCropPath();

    void resetTouchStatus();

    List<PathItem> getCropPathItem(Matrix viewMatrix);

    public static class TouchResult {
        public boolean isConsumed = true; //下面的流程是否被消耗了
        public boolean isHit = true; //touch点是否在编辑框中有块有内容瞬间
        public TouchResult(boolean isConsumed, boolean isHit) {
            this.isConsumed = isConsumed;
            this.isHit = isHit;
        }
    }
}
