/*
 * Maps a rotate-handle type to the matching corner of a rectangle.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.PointF;
import android.graphics.RectF;

public class StampTransformHandler {
    public enum RotateHandlerType {
        LEFT_BOTTOM,
        LEFT_TOP,
        RIGHT_BOTTOM,
        RIGHT_TOP
    }

    /**
     * Returns a new point at that corner. RIGHT_BOTTOM falls to the default branch, the
     * right-bottom corner.
     */
    public static PointF getRotateHandlerPoint(RectF rotateRect, RotateHandlerType type) {
        switch (type) {
            case LEFT_BOTTOM:
                return new PointF(rotateRect.left, rotateRect.bottom);
            case LEFT_TOP:
                return new PointF(rotateRect.left, rotateRect.top);
            case RIGHT_TOP:
                return new PointF(rotateRect.right, rotateRect.top);
            default:
                return new PointF(rotateRect.right, rotateRect.bottom);
        }
    }
}
