/*
 * Draws a calendar cell with an optional badge bitmap pinned flush to its top-right corner. A
 * caller first sets the show flag and the badge size through updateMask. Every later onDraw paints
 * the base cell and then, if enabled, the badge over it.
 */
package com.tellario.android.model.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tellario.android.utils.CellMaskUtils;
import com.tellario.calendarview.Cell;
import com.lannovo.girldiary.R;

public class CountingCell extends Cell {
    private boolean hasMask;
    /**
     * Reused across draws: onDraw moves this rectangle in place, so only the width and height set
     * by updateMask carry over between frames.
     */
    private RectF maskBounds = new RectF();

    public void updateMask(boolean hasMask, Rect maskBounds) {
        this.hasMask = hasMask;
        this.maskBounds.set(maskBounds);
    }

    private boolean isHasMask() {
        return hasMask;
    }

    private RectF getMaskBounds() {
        return maskBounds;
    }

    @Override
    public void onDraw(Canvas canvas, RectF cellBounds, float cellRadius, Paint paint) {
        super.onDraw(canvas, cellBounds, cellRadius, paint);
        RectF maskBounds = getMaskBounds();

        Bitmap mask = CellMaskUtils.getCellMask(R.mipmap.color_calendar_sign_in_mask_icon);
        // Drawing is skipped when the bounds are empty (zero or negative width or height), or when
        // the bitmap is missing or recycled.
        if (isHasMask() && !getMaskBounds().isEmpty() && mask != null && !mask.isRecycled()) {
            // Example: a cell with right 100 and top 20, and a 30-wide badge, gives badge left 70
            // and top 20, so it sits just inside the corner.
            maskBounds.offsetTo(cellBounds.right - maskBounds.width(), cellBounds.top);
            canvas.drawBitmap(mask, null, maskBounds, null);
        }
    }
}
