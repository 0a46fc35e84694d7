/*
 * Computes gesture geometry: angles, midpoints and distances between the first two pointers of a
 * touch event or between model points, and clamps a point into bounds. Angles come from atan2 in
 * degrees, so they lie in (-180, 180] unless passed through TickHelper.getNormalizedAngle. The
 * MotionEvent overloads read pointer indices 0 and 1 and so need two pointers down; only
 * spacingSafely checks this, returning 0 otherwise.
 */
package com.tellario.android.ui.widget.crop.help;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tellario.android.ui.widget.crop.help.StampTransformHandler.RotateHandlerType;
import com.tellario.android.ui.widget.crop.model.PointF;

public class TouchHelper {
    /**
     * Computes the angle in degrees of the line from the first to the second
     * pointer.
     */
    public static float angle(MotionEvent event) {
        // atan2 takes y first, and screen y grows downward, so a second pointer 10 right and 10
        // below the first gives 45.
        return (float) Math.toDegrees(Math.atan2((event.getY(1) - event.getY(0)),
                (event.getX(1) - event.getX(0))));
    }

    public static float angle(PointF o1, PointF o2) {
        return (float) Math.toDegrees(Math.atan2((o2.yPos - o1.yPos), (o2.xPos - o1.xPos)));
    }

    /**
     * Compute default rightTop angle. Compute the angle
     * between the line rightTop-left and x axis
     */
    public static float calcDefaultRightTopAngle(int centerX, int centerY, RectF r, boolean isX,
            boolean isY, RotateHandlerType type) {
        // The corner arrives as android.graphics.PointF and is copied into the model PointF so its
        // fields can be overwritten below.
        android.graphics.PointF p = StampTransformHandler.getRotateHandlerPoint(r, type);

        PointF tp = new PointF(p.x, p.y);
        // isX moves the point to the opposite vertical edge and isY to the opposite horizontal
        // edge, so with both set RIGHT_TOP yields the left-bottom corner.
        if (isX) {
            if (type == RotateHandlerType.RIGHT_TOP || type == RotateHandlerType.RIGHT_BOTTOM) {
                tp.xPos = r.left;
            } else {
                tp.xPos = r.right;
            }
        }

        if (isY) {
            if (type == RotateHandlerType.RIGHT_TOP || type == RotateHandlerType.LEFT_TOP) {
                tp.yPos = r.bottom;
            } else {
                tp.yPos = r.top;
            }
        }
        // Normalizing maps atan2's signed result into [0, 360): a point 10 right of and 10 above
        // the center (smaller y) gives -45, returned as 315.
        return TickHelper.getNormalizedAngle(
                (float) Math.toDegrees(Math.atan2((tp.yPos - centerY), (tp.xPos - centerX))));
    }

    /**
     * Each axis is clamped on its own, so a point beyond a corner snaps to that corner; a point
     * inside comes back unchanged as a new object.
     */
    public static PointF getLimitedCoord(float xpos, float ypos, RectF bounds) {
        PointF limitedCoord = new PointF(xpos, ypos);
        if (xpos < bounds.left) {
            limitedCoord.xPos = bounds.left;
        } else if (xpos > bounds.right) {
            limitedCoord.xPos = bounds.right;
        }

        if (ypos < bounds.top) {
            limitedCoord.yPos = bounds.top;
        } else if (ypos > bounds.bottom) {
            limitedCoord.yPos = bounds.bottom;
        }
        return limitedCoord;
    }

    public static float[] getMultiPoint(MotionEvent event) {
        return new float[] {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
    }

    /**
     * Calculates the middle point.
     */
    public static Point midPoint(MotionEvent event) {
        // The sum is cast to int before halving, so the midpoint is truncated: x values 10.7 and
        // 3.0 give 13 / 2 = 6.
        int xPos = (int) (event.getX(0) + event.getX(1)) / 2;
        int yPos = (int) (event.getY(0) + event.getY(1)) / 2;
        return new Point(xPos, yPos);
    }

    public static PointF midPointF(float x0, float y0, float x1, float y1) {
        return new PointF((x0 + x1) / 2.0f, (y0 + y1) / 2.0f);
    }

    /**
     * Calculates the middle point with float type.
     */
    public static PointF midPointF(MotionEvent event) {
        // The sum is truncated here too before the float division, so results land on whole or
        // half values: 10.7 and 3.0 give 6.5.
        float xPos = (int) (event.getX(0) + event.getX(1)) / 2.0f;
        float yPos = (int) (event.getY(0) + event.getY(1)) / 2.0f;
        return new PointF(xPos, yPos);
    }

    /**
     * Calculates the middle point with float type.
     */
    public static PointF midPointF(PointF p1, PointF p2) {
        return midPointF(p1.xPos, p1.yPos, p2.xPos, p2.yPos);
    }

    public static float spacing(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        float length = (float) Math.sqrt(x * x + y * y);
        return length;
    }

    /**
     * Spacing.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float length = (float) Math.sqrt(x * x + y * y);
        return length;
    }

    public static float spacing(PointF p1, PointF p2) {
        float x = p1.xPos - p2.xPos;
        float y = p1.yPos - p2.yPos;
        float length = (float) Math.sqrt(x * x + y * y);
        return length;
    }

    /**
     * Distance between the first two pointers, or 0 if the event is null or
     * has fewer than two pointers.
     */
    public static float spacingSafely(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return TouchHelper.spacing(event);
        } else {
            return 0;
        }
    }
}
