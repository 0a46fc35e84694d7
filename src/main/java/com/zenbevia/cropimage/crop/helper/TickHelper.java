/*
 * Static math for snapping rotation to multiples of 90 degrees and zoom to a target scale. Also
 * normalises angles and tells gesture noise from real scale or rotate deltas.
 */
package com.zenbevia.cropimage.crop.helper;

public class TickHelper {
    public static final float DISTANCE_THRESHOLD = 30.0F;
    public static final float ROTATION_DELTA_MAX_THRESHOLD = 0.5F;
    public static final float ROTATION_DELTA_MIN_THRESHOLD = 0.05F;
    public static final float ROTATION_STOP_TOLERANCE = 3.0F;
    public static final float SCALE_DELTA_MAX_THRESHOLD = 2.0F;
    public static final float SCALE_DELTA_MIN_THRESHOLD = 0.5F;
    public static final float ZOOM_STOP_TOLERANCE = 0.02F;

    /**
     * Java's % keeps the sign, so a negative angle leaves a negative remainder and fails both
     * tests. With tolerance 3, 88 and 2 give true, but -2 gives false.
     */
    public static boolean checkRotationTick(float gradientDegree, float stop_tolerance) {
        float output = gradientDegree % 90.0F;
        return (output >= 90.0F - stop_tolerance && output < 90.0F) || (output >= 0.0F && output <= stop_tolerance);
    }

    public static boolean checkZoomTick(float originScale, float stop_tolerance) {
        return checkZoomTick(1.0F, originScale, stop_tolerance);
    }

    /**
     * Inclusive band of snapScale ± stop_tolerance, e.g. 1.0 with 0.02 accepts 0.98 to 1.02.
     */
    public static boolean checkZoomTick(float snapScale, float originScale, float stop_tolerance) {
        return originScale >= snapScale - stop_tolerance && originScale <= snapScale + stop_tolerance;
    }

    /**
     * Returns the turn onto the nearest multiple of 90 when within tolerance, else 0. Negative
     * remainders are first shifted into 0 to 90. Example with tolerance 3: 88 gives +2, 92 gives
     * -2, -2 becomes 88 and gives +2, and 45 gives 0.
     */
    public static float getDeltaAngle(float angle, float stop_tolerance) {
        float deltaAngle = angle % 90.0F;
        if (deltaAngle < 0.0F) {
            deltaAngle += 90.0F;
        }
        if (deltaAngle >= 90.0F - stop_tolerance && deltaAngle < 90.0F) {
            return 90.0F - deltaAngle;
        } else if (deltaAngle <= 0.0F || deltaAngle > stop_tolerance) {
            return 0.0F;
        } else {
            return -deltaAngle;
        }
    }

    /**
     * Normalised sum of orientation and the rotation change, last minus current.
     */
    public static float getEstimatedAbsRotatedAngle(float orientation, float lastRotation, float currentRotation) {
        return getNormalizedAngle((lastRotation - currentRotation) + orientation);
    }

    /**
     * Maps into 0 to 360, e.g. -30 becomes 330.
     */
    public static float getNormalizedAngle(float testValue) {
        float output = testValue % 360.0F;
        return output < 0.0F ? output + 360.0F : output;
    }

    /**
     * Not noise only when the scale delta reaches scaleDeltaThreshold and then either exceeds
     * rotateDeltaThreshold or has the same sign as the rotate delta. Everything else counts as
     * noise, including both deltas being zero.
     */
    public static boolean isNoise(float deltaScaleAngle, float deltaRotateAngle, float scaleDeltaThreshold, float rotateDeltaThreshold) {
        if (Math.abs(deltaScaleAngle) >= scaleDeltaThreshold) {
            if (Math.abs(deltaScaleAngle) > rotateDeltaThreshold) {
                return false;
            }
            if (isSameSign(deltaScaleAngle, deltaRotateAngle)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Zero has neither sign, so any zero input gives false.
     */
    public static boolean isSameSign(float x, float y) {
        return (x > 0.0F && y > 0.0F) || (x < 0.0F && y < 0.0F);
    }

    /**
     * Distance to the nearest multiple of 90, from 0 to 45: 100 gives 10, 80 gives 10, -10 gives
     * 10, and 45 gives 45.
     */
    public static float measureDistanceFrom90Tick(float gradientDegree) {
        float output = gradientDegree % 360.0F;
        if (output < 0.0F) {
            output += 360.0F;
        }
        output %= 90.0F;
        if (45.0F + output > 90.0F) {
            return 90.0F - output;
        }
        return output;
    }
}
