/*
 * Draws a crop-selection frame on a canvas: a dashed outline set just inside the given rectangle,
 * a second dashed rectangle further in using a transparent color, and short solid L-shaped marks
 * at each corner. The three paints are built once in the constructor, with colors from the app's
 * resources, and reused on every draw call. draw computes both inset rectangles from the given one
 * and takes the corner points from the outer one, so the marks sit on the dashed outline.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tellario.android.component.Res;
import com.lannovo.girldiary.R;

public class DottedRectDrawer {

    //region define fields

    private final Paint dashedOutsideLineFocusPaint;
    private final Paint dashedInsideLineFocusPaint;
    private final Paint cornerFocusPaint;

    //endregion

    //region construct & destruct

    public DottedRectDrawer() {
        int defaultLen = 5;

        // Both dashed paints share this pattern of 5 pixels drawn and 5 skipped, with the pattern
        // start shifted by 2.
        DashPathEffect effect = new DashPathEffect(new float[]{defaultLen, defaultLen}, 2);

        dashedOutsideLineFocusPaint = new Paint();
        dashedOutsideLineFocusPaint.setColor(Res.INSTANCE.getColor(R.color.text_black));
        dashedOutsideLineFocusPaint.setStrokeWidth(3f);
        dashedOutsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedOutsideLineFocusPaint.setAntiAlias(true);
        dashedOutsideLineFocusPaint.setPathEffect(effect);

        dashedInsideLineFocusPaint = new Paint();
        // With the default blending, a transparent stroke leaves the canvas unchanged.
        dashedInsideLineFocusPaint.setColor(Color.TRANSPARENT);
        dashedInsideLineFocusPaint.setStrokeWidth(2);
        dashedInsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedInsideLineFocusPaint.setAntiAlias(true);
        dashedInsideLineFocusPaint.setPathEffect(effect);

        cornerFocusPaint = new Paint();
        cornerFocusPaint.setColor(Res.INSTANCE.getColor(R.color.text_black));
        cornerFocusPaint.setStrokeWidth(3f);
        cornerFocusPaint.setStyle(Paint.Style.STROKE);
        cornerFocusPaint.setAntiAlias(true);
    }

    //endregion

    //region getting corner points

    private float[] getCornerPts(RectF srcRect) {
        // Gives each corner two segments of 4 floats each, one vertical and one horizontal and 7
        // pixels long, 32 floats in all; the end at the corner runs on by half the 3-pixel stroke
        // so the two strokes meet in a square corner. With left 10 and top 20 the top-left marks
        // run (10, 27) to (10, 18.5) and (8.5, 20) to (17, 20).
        int cornerLineLen = 7;

        int cornerOutlinePaintThik = 3;
        float cornerOutlineHalfThik = cornerOutlinePaintThik / 2f;

        float[] pts = new float[]{
                // the first top-left cornor pts
                srcRect.left, srcRect.top + cornerLineLen, srcRect.left, srcRect.top - cornerOutlineHalfThik,
                srcRect.left - cornerOutlineHalfThik, srcRect.top, srcRect.left + cornerLineLen, srcRect.top,

                // the second top-right cornor pts
                srcRect.right - cornerLineLen, srcRect.top, srcRect.right + cornerOutlineHalfThik, srcRect.top,
                srcRect.right, srcRect.top - cornerOutlineHalfThik, srcRect.right, srcRect.top + cornerLineLen,

                // the third bottom-right cornor pts
                srcRect.right, srcRect.bottom - cornerLineLen, srcRect.right, srcRect.bottom + cornerOutlineHalfThik,
                srcRect.right + cornerOutlineHalfThik, srcRect.bottom, srcRect.right - cornerLineLen, srcRect.bottom,

                // the fourth bottom-left cornor pts
                srcRect.left + cornerLineLen, srcRect.bottom, srcRect.left - cornerOutlineHalfThik, srcRect.bottom,
                srcRect.left, srcRect.bottom + cornerOutlineHalfThik, srcRect.left, srcRect.bottom - cornerLineLen,
        };

        return pts;
    }

    //endregion

    public void draw(Canvas canvas, RectF drawingRect) {
        // An empty or inverted rectangle draws nothing.
        if (drawingRect.width() <= 0 || drawingRect.height() <= 0) {
            return;
        }

        // Insetting by half the 3-pixel outline stroke keeps that stroke inside drawingRect.
        float dv = 1.5f;

        RectF outerRect = new RectF(drawingRect.left + dv, drawingRect.top + dv, drawingRect.right - dv, drawingRect.bottom - dv);
        RectF innerRect = new RectF(drawingRect.left + 4, drawingRect.top + 4, drawingRect.right - 4, drawingRect.bottom - 4);

        canvas.drawRect(outerRect, dashedOutsideLineFocusPaint);
        canvas.drawRect(innerRect, dashedInsideLineFocusPaint);

        float[] pts = getCornerPts(outerRect);

        int cornerPtsCnt = 8;

        for (int i = 0; i < 4; ++i) {
            // The offset and count are in floats, so each call draws the two segments of one
            // corner, and four calls cover all 32 values.
            canvas.drawLines(pts, i * cornerPtsCnt, cornerPtsCnt, cornerFocusPaint);
        }
    }


}
