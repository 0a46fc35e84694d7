/*
 * Stores a highlight stroke's shape, width, alpha, color and points, and turns a point list into a
 * drawable Path. The Path is transient, which Java serialization and Gson's default settings both
 * skip, so after loading it is null until linePath or setPath sets it, and drawPath draws nothing
 * meanwhile.
 */
package com.lannovo.girldiary.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PenLine implements Serializable {

    private static final long serialVersionUID = -2171255356626273296L;
    @Expose(deserialize = false, serialize = false)
    public transient Path mPath;

    public String lightShape;

    public float lightWidth;

    public float lightAlpha;

    public String lightColor;

    public List<Point> points;

    public void drawPath(Canvas canvas, Paint paint) {
        if (mPath != null) {
            canvas.drawPath(mPath, paint);
        }
    }

    /**
     * A null list leaves the current path untouched; otherwise a new path starts at the first
     * point, each middle point adds a quadratic curve with the previous point as control and the
     * previous-current midpoint as end, and the last point is joined by a line. For
     * (0,0),(10,0),(10,10): moveTo(0,0), quadTo(0,0,5,0), lineTo(10,10). One point gives only the
     * moveTo.
     */
    public void linePath(List<Point> list) {
        if (list != null) {
            mPath = new Path();
            mPath.reset();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    mPath.moveTo(list.get(i).getX(), list.get(i).getY());
                } else if (i == list.size() - 1) {
                    mPath.lineTo(list.get(i).getX(), list.get(i).getY());
                } else {
                    mPath.quadTo(list.get(i - 1).getX(), list.get(i - 1).getY(), (list.get(i - 1).getX() + list.get(i).getX()) / 2,
                            (list.get(i - 1).getY() + list.get(i).getY()) / 2);
                }
            }
        }
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(Path mPath) {
        this.mPath = mPath;
    }

    public float getLightWidth() {
        return lightWidth;
    }

    public void setLightWidth(float lightWidth) {
        this.lightWidth = lightWidth;
    }

    public float getLightAlpha() {
        return lightAlpha;
    }

    public void setLightAlpha(float lightAlpha) {
        this.lightAlpha = lightAlpha;
    }

    public String getLightColor() {
        return lightColor;
    }

    public void setLightColor(String lightColor) {
        this.lightColor = lightColor;
    }

    public String getLightShape() {
        return lightShape;
    }

    public void setLightShape(String lightShape) {
        this.lightShape = lightShape;
    }

}
