/*
 * Maps a rectangle and one of four corner names to that corner's coordinates as a new point;
 * TouchHelper uses it to place the rotate handle before measuring its angle from a center.
 */
package com.tellario.android.ui.widget.crop.help;

import android.graphics.PointF;
import android.graphics.RectF;

public class StampTransformHandler {
    public enum RotateHandlerType {
        LEFT_BOTTOM,
        LEFT_TOP,
        RIGHT_BOTTOM,
        RIGHT_TOP
    }

    public static PointF getRotateHandlerPoint(RectF r, RotateHandlerType type) {
        switch (type) {
        case RIGHT_BOTTOM:
            return new PointF(r.right, r.bottom);

        case RIGHT_TOP:
            return new PointF(r.right, r.top);

        case LEFT_BOTTOM:
            return new PointF(r.left, r.bottom);

        case LEFT_TOP:
            return new PointF(r.left, r.top);
        }

        return new PointF(r.right, r.bottom);
    }
}
