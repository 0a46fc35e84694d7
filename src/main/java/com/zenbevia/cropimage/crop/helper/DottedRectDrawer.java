/*
 * Draws a crop-frame focus marker: a black dashed outline inset 1.5px, a second dashed stroke
 * inset 4px in a transparent colour, and four short black corner brackets. The three paints are
 * built once in the constructor and reused by each draw call.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

public class DottedRectDrawer {

    private Paint dashedOutsideLineFocusPaint;
    private Paint dashedInsideLineFocusPaint;
    private Paint cornerFocusPaint;

    public DottedRectDrawer() {
        // Dashes are 5px on and 5px off, starting 2px into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[] { 5, 5 }, 2);

        dashedOutsideLineFocusPaint = new Paint();
        dashedOutsideLineFocusPaint.setColor(Color.BLACK);
        dashedOutsideLineFocusPaint.setStrokeWidth(3.0f);
        dashedOutsideLineFocusPaint.setStyle(Style.STROKE);
        dashedOutsideLineFocusPaint.setAntiAlias(true);
        dashedOutsideLineFocusPaint.setPathEffect(effects);

        dashedInsideLineFocusPaint = new Paint();
        dashedInsideLineFocusPaint.setColor(Color.TRANSPARENT);
        dashedInsideLineFocusPaint.setStrokeWidth(2.0f);
        dashedInsideLineFocusPaint.setStyle(Style.STROKE);
        dashedInsideLineFocusPaint.setAntiAlias(true);
        dashedInsideLineFocusPaint.setPathEffect(effects);

        cornerFocusPaint = new Paint();
        cornerFocusPaint.setColor(Color.BLACK);
        cornerFocusPaint.setStrokeWidth(3.0f);
        cornerFocusPaint.setStyle(Style.STROKE);
        cornerFocusPaint.setAntiAlias(true);
    }

    /**
     * Holds 32 floats: for each corner, top-left, top-right, bottom-right, bottom-left in turn,
     * two line segments of four floats each. One segment runs along each edge, from 7px inside the
     * corner to 1.5px beyond it. The 1.5px overshoot equals half the 3px stroke, so the two
     * strokes meet in a square corner.
     */
    private float[] getCornerPts(RectF rect) {
        return new float[] { rect.left, rect.top + 7, rect.left, rect.top - 1.5f, rect.left - 1.5f, rect.top,
                rect.left + 7, rect.top, rect.right - 7, rect.top, rect.right + 1.5f, rect.top, rect.right,
                rect.top - 1.5f, rect.right, rect.top + 7, rect.right, rect.bottom - 7, rect.right, rect.bottom + 1.5f,
                rect.right + 1.5f, rect.bottom, rect.right - 7, rect.bottom, rect.left + 7, rect.bottom,
                rect.left - 1.5f, rect.bottom, rect.left, rect.bottom + 1.5f, rect.left, rect.bottom - 7 };
    }

    public void draw(Canvas canvas, RectF rect) {
        // An empty or inverted rect draws nothing.
        if (rect.width() > 0 && rect.height() > 0) {
            RectF lineFocusRect = new RectF(rect.left + 1.5f, rect.top + 1.5f, rect.right - 1.5f, rect.bottom - 1.5f);
            RectF innnerRect = new RectF(rect.left + 4, rect.top + 4, rect.right - 4, rect.bottom - 4);
            canvas.drawRect(lineFocusRect, dashedOutsideLineFocusPaint);
            canvas.drawRect(innnerRect, dashedInsideLineFocusPaint);
            float[] pts = getCornerPts(lineFocusRect);
            for (int i = 0; i < 4; i++) {
                // Each call draws 8 floats starting at i * 8, which is one corner's two segments.
                canvas.drawLines(pts, i * 8, 8, cornerFocusPaint);
            }
        }
    }
}
