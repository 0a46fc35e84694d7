package com.tellario.android.ui.widget.crop.help;

/**
 * Default rotation unit is not radian but degree. It's easier for defining the
 * tick.
 */

public class TickHelper {
    public static final float DISTANCE_THRESHOLD = 30;

    // variables for rotation noise detection
    public static final float ROTATION_DELTA_MIN_THRESHOLD = 0.05f;
    public static final float ROTATION_DELTA_MAX_THRESHOLD = 0.5f;
    public static final float ROTATION_STOP_TOLERANCE = 3f;

    // variables for scale noise detection
    public static final float SCALE_DELTA_MIN_THRESHOLD = 0.5f;
    public static final float SCALE_DELTA_MAX_THRESHOLD = 2f;
    public static final float ZOOM_STOP_TOLERANCE = 0.02f;

    /**
     * Noise is the change of value which is less than delta.
     *
     * @param minThreshold
     *            less than this threshold is noise
     * @param maxThreshold
     *            larger than this threshold is definitely not noise
     * @return noise
     */
    public static boolean isNoise(float delta, float lastDelta, float minThreshold,
            float maxThreshold) {
        // noise
        if (Math.abs(delta) < minThreshold) {
            // Checked first, so a tiny delta is noise whatever lastDelta is.
            return true;
        }

        // Control point's angle does not change with the original angle. This
        // is
        // not noise.
        if (Math.abs(delta) > maxThreshold) {
            // Checked before the sign test, so a large delta is never noise even if it reverses
            // direction.
            return false;
        }

        // large variance in control point and its angle in the same direction
        // indicates another angle's change.
        if (TickHelper.isSameSign(delta, lastDelta)) {
            // isSameSign is false when either value is 0, so a lastDelta of 0 makes a mid-range
            // delta noise.
            return false;
        }

        // Neither larger variance nor smaller variance, it is noise.
        // Example: Control point is stuck on the border of view and cannot
        // move. User may feel a Touch-Stuck but indeed no.
        return true;
    }

    /**
     * If degree is close to 0 or 90, the degree is a tick.
     *
     * @param degree
     *            [-360 +360], it can be absolute or relative angle.
     */
    public static boolean checkRotationTick(float degree, float tolerance) {
        // The remainder keeps the sign of degree, so a negative one in (-90, 0) is shifted into
        // [0, 90) before the tests below.
        float deltaAngle = degree % 90;

        if (deltaAngle < 0) {
            deltaAngle += 90;
        }

        // Example with tolerance 3: 87.5 and 2 are ticks, 45 is not.
        if (deltaAngle >= 90 - tolerance && deltaAngle < 90) {
            return true;
        }

        if (deltaAngle >= 0 && deltaAngle <= tolerance) {
            return true;
        }

        return false;
    }

    /**
     * Is zoom tick.
     *
     * @param targetScale
     *            destination scale
     * @param currentScale
     *            the scale to be checked.
     * @param tolerance
     *            tolerance to determine the tick.
     */
    public static boolean checkZoomTick(float targetScale, float currentScale, float tolerance) {
        // Both ends are inclusive: target 1 with tolerance 0.02 accepts 0.98 to 1.02.
        if (currentScale < targetScale - tolerance) {
            return false;
        }

        if (currentScale > targetScale + tolerance) {
            return false;
        }

        return true;
    }

    /**
     * Is zoom one tick.
     */
    public static boolean checkZoomTick(float currentScale, float tolerance) {
        return checkZoomTick(1f, currentScale, tolerance);
    }

    /**
     * if changed angle is near some ticks, get the delta to the tick. Otherwise
     * 0 is returned.
     */
    public static float getDeltaAngle(float changedAngle, float tolerance) {
        float deltaAngle = changedAngle % 90;

        // Brings the remainder into [0, 90), e.g. -2 becomes 88.
        if (deltaAngle < 0) {
            deltaAngle += 90;
        }

        // Example with tolerance 3: 88 gives 2, the step up to 90.
        if (deltaAngle >= 90 - tolerance && deltaAngle < 90) {
            return 90 - deltaAngle;
        }

        // Example with tolerance 3: 2 gives -2, the step down to 0; an exact multiple of 90 gives
        // 0.
        if (deltaAngle > 0 && deltaAngle <= tolerance) {
            return -deltaAngle;
        }

        return 0;
    }

    /**
     * Normalize angle from [0, 360)
     */
    public static float getNormalizedAngle(float angle) {
        // Example: -30 gives 330, 720 gives 0.
        float changedAngle = angle % 360;

        if (changedAngle < 0) {
            changedAngle += 360;
        }

        return changedAngle;
    }

    /**
     * absoluteAngle = previousAbsAngle + (currentAngle - previousAngle);
     */
    public static float getEstimatedAbsRotatedAngle(float previousAbsAngle, float currentAngle,
            float previousAngle) {
        // Example: 350 + (20 - 0) gives 10.
        return TickHelper.getNormalizedAngle(previousAbsAngle + (currentAngle - previousAngle));
    }

    public static boolean isSameSign(float a, float b) {
        return (a > 0 && b > 0) || (a < 0 && b < 0);
    }

    /**
     * Measure distance from the closest rotation tick.
     */
    public static float measureDistanceFrom90Tick(float deltaAngle) {
        /**
         * (deltaAngle % 360) cannot get the 90*N relation to origin Therefore
         * we use (deltaAngle % 90) to get the distance
         */

        deltaAngle %= 360;

        // The first remainder keeps the sign of the input; shifting makes it nonnegative before
        // the second %.
        if (deltaAngle < 0) {
            deltaAngle += 360;
        }

        deltaAngle %= 90;

        // Folds the upper half so the result lies in [0, 45]: 100 gives 10, 130 gives 40, -30
        // gives 30.
        if (deltaAngle + 45 > 90) {
            return 90 - deltaAngle;
        }

        return deltaAngle;
    }
}
