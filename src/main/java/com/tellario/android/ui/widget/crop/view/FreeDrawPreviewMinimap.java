/*
 * After the base minimap draws, overlays the free-draw outlines around the preview point by
 * calling the strategy with isMinimap set. With that flag the strategy leaves out the outside tint
 * and adds a dot at the latest point.
 */
package com.tellario.android.ui.widget.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tellario.android.ui.widget.crop.help.ViewHelper;

public class FreeDrawPreviewMinimap extends TouchBeautyPreviewMinimap {
    private FreeDrawStrategy freeDrawStrategy = null;

    public FreeDrawPreviewMinimap(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewHelper.setLayerTypeToSoftware(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (freeDrawStrategy == null) {
            return;
        }
        canvas.save();
        // Shifts the canvas so the preview point lands at the minimap center.
        canvas.translate(minimapHalfLength - previewX, minimapHalfLength - previewY);
        freeDrawStrategy.onDraw(this, canvas, true); // 画封闭的
        canvas.restore();
    }

    public void setFreeDrawStrategy(FreeDrawStrategy strategy) {
        this.freeDrawStrategy = strategy;
    }
}
