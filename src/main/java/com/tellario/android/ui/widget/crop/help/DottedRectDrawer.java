/*
 * Draws a focus frame for a rectangle: a dashed outer border, a dashed inner border, and solid
 * bracket lines at the four corners. The three paints are built once in the constructor and reused
 * by every draw call, which only builds the inset rectangles and corner points.
 */
package com.tellario.android.ui.widget.crop.help;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tellario.android.component.Res;
import com.lannovo.girldiary.R;

public class DottedRectDrawer {

    private final Paint cornerFocusPaint;
    private final Paint dashedInsideLineFocusPaint;
    private final Paint dashedOutsideLineFocusPaint;

    public DottedRectDrawer() {
        // Dashes of 5 px with gaps of 5 px, with the pattern starting 2 px in.
        float interval = 5;
        float phase = 2;

        DashPathEffect dashPathEffect = new DashPathEffect(new float[] {
                interval, interval
        }, phase);

        dashedOutsideLineFocusPaint = new Paint();
        dashedOutsideLineFocusPaint.setColor(Res.INSTANCE.getColor(R.color.color_text_dark));
        dashedOutsideLineFocusPaint.setStrokeWidth(3.0f);
        dashedOutsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedOutsideLineFocusPaint.setAntiAlias(true);
        dashedOutsideLineFocusPaint.setPathEffect(dashPathEffect);

        dashedInsideLineFocusPaint = new Paint();
        // Zero alpha, so this inner pass leaves no visible mark.
        dashedInsideLineFocusPaint.setColor(0x00000000);
        dashedInsideLineFocusPaint.setStrokeWidth(2.0f);
        dashedInsideLineFocusPaint.setStyle(Paint.Style.STROKE);
        dashedInsideLineFocusPaint.setAntiAlias(true);
        dashedInsideLineFocusPaint.setPathEffect(dashPathEffect);

        cornerFocusPaint = new Paint();
        cornerFocusPaint.setColor(Res.INSTANCE.getColor(R.color.color_text_dark));
        cornerFocusPaint.setStrokeWidth(3.0f);
        cornerFocusPaint.setStyle(Paint.Style.STROKE);
        cornerFocusPaint.setAntiAlias(true);
    }

    /**
     * Returns 16 points, that is 32 floats, for drawLines, which reads every 4 floats as one
     * segment. Each corner uses 8 floats for two arms. Example for the top-left corner: a vertical
     * arm from 7 px below the top to 1.5 px above it, and a horizontal arm from 1.5 px left of the
     * edge to 7 px right of it. The 1.5 overshoot lets the two 3 px strokes overlap and fill the
     * corner square.
     */
    private float[] getCornerPts(RectF aRect) {
        float p = 7;
        float off = 1.5f;

        float[] pts = new float[] {
                //@formatter:off
        //0
            aRect.left, aRect.top + p,
            aRect.left, aRect.top - off, 
            aRect.left - off, aRect.top, 
            aRect.left + p, aRect.top,
        //1
            aRect.right - p, aRect.top,
            aRect.right + off, aRect.top,
            aRect.right, aRect.top - off,
            aRect.right, aRect.top + p,
        //2
            aRect.right, aRect.bottom - p,
            aRect.right, aRect.bottom + off,
            aRect.right + off, aRect.bottom,
            aRect.right - p, aRect.bottom,
        //3
            aRect.left + p, aRect.bottom, 
            aRect.left - off, aRect.bottom,
            aRect.left, aRect.bottom + off, 
            aRect.left, aRect.bottom - p
            //@formatter:on
        };

        return pts;
    }

    public void draw(Canvas aCanvas, RectF aRect) {
        // An empty or inverted rectangle draws nothing.
        if (aRect.width() <= 0 || aRect.height() <= 0) {
            return;
        }

        // A stroke is centred on its path, so insetting by half the 3 px stroke keeps the outer
        // border inside aRect.
        RectF outerRect = new RectF(aRect.left + 1.5f, aRect.top + 1.5f, aRect.right - 1.5f, aRect.bottom - 1.5f);
        RectF insideRect = new RectF(aRect.left + 4, aRect.top + 4, aRect.right - 4, aRect.bottom - 4);

        aCanvas.drawRect(outerRect, dashedOutsideLineFocusPaint);
        aCanvas.drawRect(insideRect, dashedInsideLineFocusPaint);

        // The corners are built on the outer rectangle so they lie over the dashed border. Each
        // drawLines call below takes 8 floats, two segments or one corner, at offsets 0, 8, 16 and
        // 24.
        float[] pts = getCornerPts(outerRect);

        //@formatter:off
        aCanvas.drawLines(pts, 8 * 0, 8, cornerFocusPaint);
        aCanvas.drawLines(pts, 8 * 1, 8, cornerFocusPaint);
        aCanvas.drawLines(pts, 8 * 2, 8, cornerFocusPaint);
        aCanvas.drawLines(pts, 8 * 3, 8, cornerFocusPaint);
        //@formatter:on
    }
}
