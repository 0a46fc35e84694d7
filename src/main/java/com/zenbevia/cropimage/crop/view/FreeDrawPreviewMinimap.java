/*
 * Minimap preview that, after the base drawing, overlays the free-draw strokes and shapes whenever
 * a strategy has been set.
 */
package com.zenbevia.cropimage.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zenbevia.cropimage.crop.helper.ViewHelper;

/**
 * 类描述：支持自由绘制的预览对比图
 */
public class FreeDrawPreviewMinimap extends TouchBeautyPreviewMinimap {
    private FreeDrawStrategy freeDrawStrategy = null;

    public FreeDrawPreviewMinimap(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewHelper.setLayerTypeToSoftware(this);
    }

    public void setFreeDrawStrategy(FreeDrawStrategy freeDrawStrategy) {
        this.freeDrawStrategy = freeDrawStrategy;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (freeDrawStrategy == null) return;

        canvas.save();
        // Shifts the canvas so that (previewX, previewY) lands at the minimap centre, then draws
        // with isImptyDraw true, which skips the outside fill and adds the end-point dot.
        canvas.translate(-previewX + minimapHalfLength, -previewY
                + minimapHalfLength);
        freeDrawStrategy.onDraw(this, canvas, true);
        canvas.restore();
    }
}
