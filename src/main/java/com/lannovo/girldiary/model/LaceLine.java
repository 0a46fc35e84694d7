/*
 * Draws a lace as bitmaps stamped at each point, plus an optional highlight from a PenLine.
 * drawLine cycles through the signs to pick each point's bitmap from the caller's map; drawPath
 * tints the caller's Paint from the pen and draws its path.
 */
package com.lannovo.girldiary.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LaceLine implements Serializable {

    private static final long serialVersionUID = -2271255356676273291L;

    public List<Point> points;

    public List<String> signs;

    public PenLine lightPen;

    public LaceLine() {
    }

    public LaceLine(List<Point> points, List<String> imageSign) {
        this.points = points;
        this.signs = imageSign;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public List<String> getSigns() {
        return signs;
    }

    public void setSigns(List<String> signs) {
        this.signs = signs;
    }

    /**
     * Does nothing unless every argument and list is present and non-empty; a null point or a sign
     * with no bitmap is skipped one at a time.
     */
    public void drawLine(Canvas canvas, Paint paint, Map<String, Bitmap> images) {
        if (canvas == null || paint == null || images == null || images.isEmpty()
                || signs == null || signs.isEmpty() || points == null || points.isEmpty()) {
            return;
        }
        int size = getPoints().size();
        for (int i = 0; i < size; i++) {
            // Cycles the signs: with 3 signs, point 4 uses (3+4)%3 = 1.
            String sign = signs.get((signs.size() + i) % signs.size());
            Point point = points.get(i);
            if (point != null) {
                Bitmap image = images.get(sign);
                if (image != null) {
                    try {
                        canvas.drawBitmap(image, point.getX(), point.getY(), paint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Leaves the passed Paint with the pen's color and alpha after the call; a color string
     * Color.parseColor rejects throws and is caught, so nothing is drawn.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (lightPen != null) {
            try {
                if (lightPen.lightColor != null) {
                    paint.setColor(Color.parseColor(lightPen.lightColor));
                }
                paint.setAlpha(translateFloat(lightPen.lightAlpha));
                canvas.drawPath(lightPen.mPath, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales 0..1 to 0..255 by truncation: 0.5 gives 127.
     */
    public int translateFloat(float originAlpha) {
        return (int) (255 * originAlpha);
    }

}
