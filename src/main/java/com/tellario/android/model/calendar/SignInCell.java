/*
 * Draws a calendar cell and, when the cell's day is marked as signed in, a badge flush in its
 * top-right corner. updateMask queries the SignInSink with month and day keys built from the cell
 * timestamp, and caches the result and the badge size. onDraw then uses the cached flag and
 * repositions the stored rectangle each frame.
 */
package com.tellario.android.model.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tellario.android.api.SignInSink;
import com.tellario.android.utils.CellMaskUtils;
import com.tellario.android.utils.DateUtils;
import com.tellario.calendarview.Cell;
import com.lannovo.girldiary.R;

public class SignInCell extends Cell {
    private boolean hasMask;
    private RectF maskBounds = new RectF();

    public void updateMask(SignInSink signInSink, Rect maskBounds) {
        // The first argument uses the yyyyMM pattern and the second the yyyyMMdd pattern. The
        // month key is therefore the first six characters of the day key.
        this.hasMask = signInSink.isSignIn(DateUtils.format(getTimestamp(), "yyyyMM"), DateUtils.format(getTimestamp(), "yyyyMMdd"));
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

        Bitmap mask = CellMaskUtils.getCellMask(R.mipmap.color_calendar_sign_in_mask_icon);
        if (isHasMask() && !getMaskBounds().isEmpty() && mask != null && !mask.isRecycled()) {
            // Keeps the badge's size from updateMask and moves only its position, so the badge's
            // right edge meets the cell's right edge and the two tops align.
            maskBounds.offsetTo(cellBounds.right - maskBounds.width(), cellBounds.top);
            canvas.drawBitmap(mask, null, maskBounds, null);
        }
    }
}
