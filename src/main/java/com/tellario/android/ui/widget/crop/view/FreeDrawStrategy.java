/*
 * Contract between the crop view and a free-draw shape tool. The view passes in its image matrix,
 * touch events and canvases, queries the undo, clear, crop and preview state, and reads the result
 * back as a path, a list of PathItem or edit parameters. The drawing implementation maps stored
 * shapes into the matrix last set.
 */
package com.tellario.android.ui.widget.crop.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.tellario.android.ui.widget.crop.model.PathItem;
import com.tellario.android.ui.widget.crop.model.PhotoStampEditParam;

import java.util.List;

/**
 * 自由涂抹接口
 */
public interface FreeDrawStrategy {

    /**
     * 设置当前的MATRIX(当前的缩放或平移等操作)
     */
    public void setCurrentImageViewMatrix(Matrix matrix);

    /**
     * 设置预览模式
     */
    public void setPreviewMode(boolean previewMode);

    /**
     * 是否为预览模式
     */
    public boolean isPreviewMode();

    /**
     * 是否能够撤销一步操作
     */
    public boolean isAbleToUndo();

    /**
     * 是否可以将当前绘制的区域剪切到图中
     */
    public boolean isAbleToCrop();

    /**
     * 当前是否有可清除的路径
     */
    public boolean isClearable();

    /**
     * 撤销一步操作
     */
    public void undo();

    /**
     * 清除当前所有路径
     */
    public void clear();

    /**
     * 重置到down的位置(本次触屏操作没有记录)
     */
    public void resetTouchStatus();

    /**
     * 绘制
     */
    public void onDraw(View view, Canvas canvas, boolean isMinimap);

    /**
     * Returns whether the event was consumed and whether it hit; the drawing implementation
     * reports a hit for every event.
     */
    public TouchResult onTouchEvent(View view, MotionEvent event, RectF cropRect);

    /**
     * The given matrix is applied after each shape is mapped into the current image matrix.
     */
    public List<PathItem> getCropPathItem(Matrix matrix);

    public Path getCropPath();

    public void makeEditParam(PhotoStampEditParam editParam);

    /**
     * The constructor takes isConsumed first and isHit second, the reverse of the field order.
     */
    public class TouchResult {
        public boolean isHit;
        public boolean isConsumed;

        public TouchResult(boolean isConsumed, boolean isHit) {
            this.isHit = isHit;
            this.isConsumed = isConsumed;
        }
    }
}
