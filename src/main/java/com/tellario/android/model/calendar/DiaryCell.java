/*
 * Draws a calendar cell and, when the cell's date has a diary, a badge that overhangs its
 * top-right corner. updateMask asks the DiarySink about the cell timestamp formatted by
 * DiaryApi.formatShowDate, then caches the answer and the badge size. onDraw only reads that
 * cached flag, so the badge changes only when updateMask is called again.
 */
package com.tellario.android.model.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tellario.android.api.DiaryApi;
import com.tellario.android.api.DiarySink;
import com.tellario.android.utils.CellMaskUtils;
import com.tellario.calendarview.Cell;
import com.lannovo.girldiary.R;

public class DiaryCell extends Cell {
    private boolean hasMask;
    private RectF maskBounds = new RectF();

    public void updateMask(DiarySink diarySink, Rect maskBounds) {
        // The lookup runs once here, so onDraw makes no sink query per frame.
        this.hasMask = diarySink.containsDiary(DiaryApi.formatShowDate(getTimestamp()));
        this.maskBounds.set(maskBounds);
    }

    public boolean isHasMask() {
        return hasMask;
    }

    public RectF getMaskBounds() {
        return maskBounds;
    }

    @Override
    public void onDraw(Canvas canvas, RectF cellBounds, float cellRadius, Paint paint) {
        super.onDraw(canvas, cellBounds, cellRadius, paint);
        RectF maskBounds = getMaskBounds();

        Bitmap mask = CellMaskUtils.getCellMask(R.mipmap.color_calendar_diary_mask_icon);
        if (isHasMask() && !getMaskBounds().isEmpty() && mask != null && !mask.isRecycled()) {
            // 70% of the badge width lies inside the cell and 30% of its height lies above it. A
            // 20x20 badge on a cell with right 100 and top 50 gets left 86 and top 44, so it
            // sticks out 6 px right and 6 px up.
            maskBounds.offsetTo(cellBounds.right - maskBounds.width() * 0.7f, cellBounds.top - maskBounds.height() * 0.3f);
            canvas.drawBitmap(mask, null, maskBounds, null);
        }
    }
}
