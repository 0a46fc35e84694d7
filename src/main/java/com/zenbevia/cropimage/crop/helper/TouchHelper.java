/*
 * Static touch geometry: angles in degrees via atan2, midpoints, distances and clamping. Inputs
 * come from the first two pointers of a MotionEvent, from raw floats, or from the project's PointF
 * with its xPos and yPos fields.
 */
package com.zenbevia.cropimage.crop.helper;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zenbevia.cropimage.crop.helper.StampTransformHandler.RotateHandlerType;
import com.tellario.android.ui.widget.crop.model.PointF;

public class TouchHelper {
    /**
     * Angle from pointer 0 to pointer 1, in atan2's -180 to 180 range; the event needs two
     * pointers.
     */
    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(1) - event.getY(0)), (double) (event.getX(1) - event.getX(0))));
    }

    public static float angle(PointF mark, PointF point) {
        return (float) Math.toDegrees(Math.atan2((double) (point.yPos - mark.yPos), (double) (point.xPos - mark.xPos)));
    }

    /**
     * Returns the angle from the touch point to a pivot, normalised to 0 to 360. The pivot starts
     * at the handle's corner. isCustomScale moves its x to the opposite side, and isCustomRotate
     * moves its y to the opposite side. Example: RIGHT_TOP with both flags set uses (left,
     * bottom), the opposite corner.
     */
    public static float calcDefaultRightTopAngle(int x, int y, RectF rectf, boolean isCustomScale, boolean isCustomRotate, RotateHandlerType type) {
        android.graphics.PointF rightTopPoint = StampTransformHandler.getRotateHandlerPoint(rectf, type);
        PointF radiusPoint = new PointF(rightTopPoint.x, rightTopPoint.y);
        if (isCustomScale) {
            if (type == RotateHandlerType.RIGHT_TOP || type == RotateHandlerType.RIGHT_BOTTOM) {
                radiusPoint.xPos = rectf.left;
            } else {
                radiusPoint.xPos = rectf.right;
            }
        }
        if (isCustomRotate) {
            if (type == RotateHandlerType.RIGHT_TOP || type == RotateHandlerType.LEFT_TOP) {
                radiusPoint.yPos = rectf.bottom;
            } else {
                radiusPoint.yPos = rectf.top;
            }
        }
        return TickHelper.getNormalizedAngle((float) Math.toDegrees(Math.atan2((double) (radiusPoint.yPos - ((float) y)), (double) (radiusPoint.xPos - ((float) x)))));
    }

    /**
     * Clamps each axis into rectf on its own, edges inclusive; a point already inside comes back
     * as a new object with the same values.
     */
    public static PointF getLimitedCoord(float x, float y, RectF rectf) {
        PointF result = new PointF(x, y);
        if (x < rectf.left) {
            result.xPos = rectf.left;
        } else if (x > rectf.right) {
            result.xPos = rectf.right;
        }
        if (y < rectf.top) {
            result.yPos = rectf.top;
        } else if (y > rectf.bottom) {
            result.yPos = rectf.bottom;
        }
        return result;
    }

    /**
     * Packs x0, y0, x1, y1 in that order.
     */
    public static float[] getMultiPoint(MotionEvent event) {
        return new float[]{event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
    }

    public static Point midPoint(MotionEvent event) {
        // Truncates each coordinate sum to int and halves with integer division, e.g. x 10.6 and
        // 11.7 sum to 22.3, giving 11.
        return new Point(((int) (event.getX(0) + event.getX(1))) / 2, ((int) (event.getY(0) + event.getY(1))) / 2);
    }

    public static PointF midPointF(float x1, float y1, float x2, float y2) {
        float x = (x1 + x2) / 2.0F;
        return new PointF(x, (y1 + y2) / 2.0F);
    }

    public static PointF midPointF(MotionEvent event) {
        // Also truncates each sum to int, but halves in float: 22.3 gives 11.0, and 23.9 gives
        // 11.5.
        return new PointF(((float) ((int) (event.getX(0) + event.getX(1)))) / 2.0F, ((float) ((int) (event.getY(0) + event.getY(1)))) / 2.0F);
    }

    public static PointF midPointF(PointF point1, PointF point2) {
        float x = (point1.xPos + point2.xPos) / 2.0F;
        return new PointF(x, (point1.yPos + point2.yPos) / 2.0F);
    }

    public static float spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Reads pointer index 1 without checking; spacingSafely guards the count first.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public static float spacing(PointF point1, PointF point2) {
        float x = point1.xPos - point2.xPos;
        float y = point1.yPos - point2.yPos;
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Returns 0 for a null event or fewer than two pointers instead of reading a pointer that
     * isn't there.
     */
    public static float spacingSafely(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0.0F;
        }
        return spacing(event);
    }
}
